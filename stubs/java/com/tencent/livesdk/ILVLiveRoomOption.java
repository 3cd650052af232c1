/*
 * Stand-in for Tencent's livesdk (ILVLiveRoomOption). Not the real SDK: a plain replacement that
 * keeps only what the app uses.
 */
package com.tencent.livesdk;

/**
 * How to create or join a room. The builders return the option so they can be chained.
 */
public class ILVLiveRoomOption {
    /**
     * IM group type of a live room: a chat room anyone in the room can post to.
     */
    static final String GROUP_TYPE = "AVChatRoom";

    final String hostId;
    int videoMode;
    boolean autoCamera = true;
    boolean autoMic = true;
    int cameraId = 0;
    boolean autoFocus;
    long authBits;
    int videoRecvMode;

    /**
     * hostId is the user who hosts the room (empty when joining someone else's room).
     */
    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVLiveRoomOption videoMode(int videoMode) {
        this.videoMode = videoMode;
        return this;
    }

    /**
     * Whether the camera is turned on on entering the room (default true).
     */
    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    /**
     * Whether the microphone is turned on on entering the room (default true).
     */
    public ILVLiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    /**
     * The camera to use: 0 front (default), 1 back.
     */
    public ILVLiveRoomOption cameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public ILVLiveRoomOption authBits(long authBits) {
        this.authBits = authBits;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int videoRecvMode) {
        this.videoRecvMode = videoRecvMode;
        return this;
    }

    /**
     * The IM group of a room this option creates: the group is named after its host, so it is
     * known before the room exists. null when there is no host id.
     */
    public String getIMGroupId() {
        return hostId;
    }

    public String getGroupType() {
        return GROUP_TYPE;
    }
}
