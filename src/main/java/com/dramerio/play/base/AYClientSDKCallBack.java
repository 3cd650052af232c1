package com.dramerio.play.base;

/**
 * Callbacks from the player SDK (JAYNetPlay), for every camera at once; the receiver routes them
 * by device, channel and rate.
 */
public interface AYClientSDKCallBack {
    /**
     * Recorded segments found by queryNvrHistory.
     */
    void OnNvrHistoryList(String id, int channel, int recordtype, int error, int[] btime, int[] etime);

    /**
     * A play-state change of one stream (for example 501 buffering, 502 buffered).
     */
    void OnPlaystateChange(String id, int channel, int recordtype, int error, String errorString);

    /**
     * A status message not tied to one stream.
     */
    void OnStatusMsg(int error, String errorString);

    /**
     * OEM data (JSON) sent by a device; iLen is the number of valid bytes in buffer.
     */
    void OnRecvOEMData(String id, int mode, int channel, byte[] buffer, int iLen);
}
