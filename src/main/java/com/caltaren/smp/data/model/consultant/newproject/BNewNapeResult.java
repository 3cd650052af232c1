/*
 * Pairs two text values with a list of BNapeList entries and, like those entries, is not
 * Serializable.
 */
package com.caltaren.smp.data.model.consultant.newproject;

import java.util.List;

public class BNewNapeResult {
    private String latestTime;
    private String hasUnfinish;

    private List<BNapeList> eList;

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getHasUnfinish() {
        return hasUnfinish;
    }

    public void setHasUnfinish(String hasUnfinish) {
        this.hasUnfinish = hasUnfinish;
    }

    /**
     * The field is eList but the accessors use a capital E, so JavaBeans introspection names the
     * property EList, not eList.
     */
    public List<BNapeList> getEList() {
        return eList;
    }

    public void setEList(List<BNapeList> eList) {
        this.eList = eList;
    }
}
