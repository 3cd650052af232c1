/*
 * Stand-in for Tencent's IM SDK (TIMMessage). Not the real SDK: a plain replacement that keeps
 * only what the app uses. A message as the stand-in service sent it.
 */
package com.tencent;

public class TIMMessage {
    private final String sender;

    public TIMMessage(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }
}
