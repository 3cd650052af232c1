/*
 * Holds one store entry with an int storeId, a storeName and two int counts, totalCount and
 * unFinishCount.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;

public class MissStoreList implements Serializable {

    /**
     * Nothing ties unFinishCount to totalCount: both are set independently, both default to 0, and
     * they can disagree.
     */
    private int unFinishCount;
    private String storeName;
    private int storeId;
    private int totalCount;

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnFinishCount() {
        return unFinishCount;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnFinishCount(int unFinishCount) {
        this.unFinishCount = unFinishCount;
    }
}
