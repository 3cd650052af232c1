package com.dramerio.play.record;

/**
 * Result of a voice recording for talk-back. Fail types: 1 cancelled, 2 too short, 0 the
 * recorder could not run.
 */
public interface OnRecordRendererListener {
    void onRecordFail(int type);

    /**
     * buffer holds the recorded voice as AAC (ADTS) bytes, the format the SDK's speak call sends.
     */
    void onRecordSuccess(byte[] buffer);
}
