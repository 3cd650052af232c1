package com.caltaren.smp.ilivesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;

/**
 * The one live-message listener given to the SDK (ILVLiveManager.init with
 * ILVLiveConfig.setLiveMsgListener). It passes every incoming message on to the screens that are
 * currently registered with addObserver, in the order they registered.
 */
public class MessageObservable implements ILVLiveConfig.ILVLiveMsgListener {
    private static final MessageObservable INSTANCE = new MessageObservable();

    private final List<ILVLiveConfig.ILVLiveMsgListener> observers = new ArrayList<>();

    private MessageObservable() {
    }

    public static MessageObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(ILVLiveConfig.ILVLiveMsgListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(ILVLiveConfig.ILVLiveMsgListener observer) {
        observers.remove(observer);
    }

    /**
     * A copy, so an observer may register or leave while a message is being passed on.
     */
    private synchronized List<ILVLiveConfig.ILVLiveMsgListener> snapshot() {
        return new ArrayList<>(observers);
    }

    @Override
    public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
        for (ILVLiveConfig.ILVLiveMsgListener observer : snapshot()) {
            observer.onNewTextMsg(text, senderId, userProfile);
        }
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
        for (ILVLiveConfig.ILVLiveMsgListener observer : snapshot()) {
            observer.onNewCustomMsg(cmd, senderId, userProfile);
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        for (ILVLiveConfig.ILVLiveMsgListener observer : snapshot()) {
            observer.onNewOtherMsg(message);
        }
    }
}
