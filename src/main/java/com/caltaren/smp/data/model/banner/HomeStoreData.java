/*
 * Serializable pair of values. deviceOnline is kept as a String and reads null until set, while
 * remarkablyStore is an int and reads 0 until set.
 */
package com.caltaren.smp.data.model.banner;

import java.io.Serializable;

public class HomeStoreData implements Serializable {
    private String deviceOnline;
    private int remarkablyStore;

    public String getDeviceOnline() {
        return deviceOnline;
    }

    public int getRemarkablyStore() {
        return remarkablyStore;
    }

    public void setDeviceOnline(String deviceOnline) {
        this.deviceOnline = deviceOnline;
    }

    public void setRemarkablyStore(int remarkablyStore) {
        this.remarkablyStore = remarkablyStore;
    }
}
