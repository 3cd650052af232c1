/*
 * Stand-in for Tencent's livesdk (ILVCustomCmd). Not the real SDK: a plain replacement that keeps
 * only what the app uses.
 */
package com.tencent.livesdk;

/**
 * An app-defined command (a number and an optional text parameter), sent to one user (eC2CMsg,
 * destId = user id) or to the current room's group (eGroupMsg).
 */
public class ILVCustomCmd {
    private int cmd;
    private String param = "";
    ILVText.ILVTextType type = ILVText.ILVTextType.eGroupMsg;
    String destId;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setType(ILVText.ILVTextType type) {
        this.type = type;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getDestId() {
        return destId;
    }
}
