/*
 * Carries pending-event statistics as two count-and-list pairs: pCount with a list of
 * BPendingEvent, and iCount with a list of BTotleCount. Each count is stored apart from its list,
 * so nothing keeps a count equal to its list's size.
 */
package com.caltaren.smp.data.model.manager.eventcount;

import java.io.Serializable;
import java.util.List;

/**
 * 待办事件统计
 */

public class BEventCountResult implements Serializable{
    /**
     * Counts read 0 and lists read null until a setter runs.
     */
    private int pCount;
    private int iCount;
    private List<BPendingEvent> pList;
    private List<BTotleCount> iList;


    public int getiCount() {
        return iCount;
    }

    public List<BTotleCount> getiList() {
        return iList;
    }

    public int getpCount() {
        return pCount;
    }

    public List<BPendingEvent> getpList() {
        return pList;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public void setiList(List<BTotleCount> iList) {
        this.iList = iList;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public void setpList(List<BPendingEvent> pList) {
        this.pList = pList;
    }
}
