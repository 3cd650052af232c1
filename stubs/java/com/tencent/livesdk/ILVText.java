/*
 * Stand-in for Tencent's livesdk (ILVText). Not the real SDK: a plain replacement that keeps only
 * what the app uses.
 */
package com.tencent.livesdk;

/**
 * A text message: to one user (eC2CMsg, destId = user id) or to a room's IM group (eGroupMsg,
 * destId = group id).
 */
public class ILVText {
    public enum ILVTextType {
        eC2CMsg,
        eGroupMsg
    }

    final ILVTextType type;
    final String destId;
    private final String text;

    public ILVText(ILVTextType type, String destId, String text) {
        this.type = type;
        this.destId = destId;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
