/*
 * Stand-in for Tencent's iLive SDK (ILiveRoomManager). Not the real SDK: a plain replacement that
 * keeps only what the app uses. The room state lives in memory in LiveCloud.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.livesdk.LiveCloud;

import java.util.List;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * The IM group of the room this session is in, or null outside a room.
     */
    public String getIMGroupId() {
        return LiveCloud.get().currentGroupId();
    }

    /**
     * The camera this session sends (0 front, 1 back), or -1 when none is on.
     */
    public int getActiveCameraId() {
        return LiveCloud.get().activeCamera();
    }

    /**
     * Sends camera id instead of the active one. Returns 0, or an error code when no camera is on.
     */
    public int switchCamera(int id) {
        return LiveCloud.get().switchCamera(id);
    }

    /**
     * Turns camera id on or off in the current room. Returns 0, or an error code outside a room.
     */
    public int enableCamera(int id, boolean enable) {
        return LiveCloud.get().enableCamera(id, enable);
    }

    /**
     * Starts recording the room under option's file name. Only the room's host can record.
     */
    public void startRecordVideo(ILiveRecordOption option, ILiveCallBack callBack) {
        LiveCloud.get().startRecord(option.getFileName(), callBack);
    }

    /**
     * Stops the recording; onSuccess gets the names of the recorded files.
     */
    public void stopRecordVideo(ILiveCallBack<List<String>> callBack) {
        LiveCloud.get().stopRecord(callBack);
    }
}
