/*
 * Stand-in for Tencent's livesdk (ILVLiveConfig). Not the real SDK: a plain replacement that keeps
 * only what the app uses.
 */
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * Set-up for ILVLiveManager.init: the listener that receives the room messages addressed to the
 * signed-in user.
 */
public class ILVLiveConfig {
    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        this.liveMsgListener = listener;
        return this;
    }

    ILVLiveMsgListener getLiveMsgListener() {
        return liveMsgListener;
    }

    /**
     * Incoming messages, called on the main thread; senderId is the sender's user id.
     */
    public interface ILVLiveMsgListener {
        void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile);

        void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile);

        void onNewOtherMsg(TIMMessage message);
    }
}
