/*
 * Stand-in for Tencent's livesdk (ILVLiveManager). Not the real SDK: a plain replacement that keeps
 * only what the app uses. Rooms, roles and messages are kept in memory by LiveCloud (see there for
 * the rules).
 */
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the listener that receives the messages addressed to the signed-in user. Called once as
     * the app starts: the in-process live service starts empty with it (no rooms, nobody signed in).
     */
    public void init(ILVLiveConfig config) {
        LiveCloud.get().setConfig(config);
    }

    /**
     * The view that shows the room's video: the host in view 0, co-hosts in the small views.
     */
    public void setAvVideoView(AVRootView view) {
        LiveCloud.get().setRootView(view);
    }

    /**
     * Creates room roomId with the signed-in user as its host and enters it.
     */
    public void createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        LiveCloud.get().createRoom(roomId, option, callBack);
    }

    /**
     * Enters an existing room as a guest.
     */
    public void joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        LiveCloud.get().joinRoom(roomId, option, callBack);
    }

    public void quitRoom(ILiveCallBack callBack) {
        LiveCloud.get().quitRoom(callBack);
    }

    public void sendText(ILVText text, ILiveCallBack callBack) {
        LiveCloud.get().sendText(text, callBack);
    }

    public void sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack<TIMMessage> callBack) {
        LiveCloud.get().sendCustomCmd(cmd, callBack);
    }

    /**
     * Takes role in the current room and turns camera and microphone on or off as asked; a user
     * with the camera on is shown in one of the small views.
     */
    public void upToVideoMember(String role, boolean enableCamera, boolean enableMic, ILiveCallBack<ILVChangeRoleRes> callBack) {
        LiveCloud.get().changeRole(role, enableCamera, enableMic, callBack);
    }

    /**
     * Takes role in the current room with camera and microphone off.
     */
    public void downToNorMember(String role, ILiveCallBack<ILVChangeRoleRes> callBack) {
        LiveCloud.get().changeRole(role, false, false, callBack);
    }

    /**
     * The screen went to the background: the camera is let go until onResume.
     */
    public void onPause() {
        LiveCloud.get().pause();
    }

    public void onResume() {
        LiveCloud.get().resume();
    }

    /**
     * The screen is gone: leaves the room if still in one and lets go of the video view.
     */
    public void onDestory() {
        LiveCloud.get().release();
    }
}
