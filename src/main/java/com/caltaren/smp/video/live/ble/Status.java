/*
 * Serializable row model for the audio-output popup, holding a display name, a checked flag and an
 * int that BlePopupWindow sets to 1 for the phone row and 0 for Bluetooth rows.
 */
package com.caltaren.smp.video.live.ble;

import java.io.Serializable;

public class Status implements Serializable {
    private String nickName;
    private int mInt;
    private boolean isActive;

    public int getInt() {
        return mInt;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setInt(int anInt) {
        mInt = anInt;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
