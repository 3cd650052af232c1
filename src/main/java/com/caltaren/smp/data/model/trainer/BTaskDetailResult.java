/*
 * Pairs a currentTime string with a list of BTaskDetail entries, and nothing here parses the time
 * or relates it to the entries.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;
import java.util.List;

/**
 * 辅导详情
 */

public class BTaskDetailResult implements Serializable{
    private String currentTime;
    private List<BTaskDetail> pList;

    public String getCurrentTime() {
        return currentTime;
    }

    /**
     * Named getpList, so bean introspection yields the property pList.
     */
    public List<BTaskDetail> getpList() {
        return pList;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setpList(List<BTaskDetail> pList) {
        this.pList = pList;
    }
}
