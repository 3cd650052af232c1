/*
 * Wraps a single BPhone under phoneInfo; getPhoneInfo returns null until setPhoneInfo has been
 * called.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

public class BPhoneResult implements Serializable {
    private BPhone phoneInfo;

    public BPhone getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(BPhone phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
