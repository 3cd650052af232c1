/*
 * Stand-in for Tencent's iLive SDK (ILiveRecordOption). Not the real SDK: a plain replacement that
 * keeps only what the app uses.
 */
package com.tencent.ilivesdk.core;

import com.tencent.av.TIMAvManager;

/**
 * Settings of a room recording.
 */
public class ILiveRecordOption {
    private String fileName;
    private int classId;
    private TIMAvManager.RecordType recordType = TIMAvManager.RecordType.VIDEO;

    public ILiveRecordOption fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ILiveRecordOption classId(int classId) {
        this.classId = classId;
        return this;
    }

    public ILiveRecordOption recordType(TIMAvManager.RecordType recordType) {
        this.recordType = recordType;
        return this;
    }

    public String getFileName() {
        return fileName;
    }
}
