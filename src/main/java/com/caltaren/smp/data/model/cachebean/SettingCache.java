/*
 * Serializable holder for a list of setting strings and a flags string.
 */
package com.caltaren.smp.data.model.cachebean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingCache implements Serializable {

    /**
     * Starts as an empty ArrayList, so the getter never returns null unless setSettingList is
     * given null.
     */
    private List<String> mSettingList = new ArrayList<>();
    private String mSettingFlags;

    public String getSettingFlags() {
        return mSettingFlags;
    }

    public List<String> getSettingList() {
        return mSettingList;
    }

    public void setSettingFlags(String mSettingFlags) {
        this.mSettingFlags = mSettingFlags;
    }

    public void setSettingList(List<String> mSettingList) {
        this.mSettingList = mSettingList;
    }
}
