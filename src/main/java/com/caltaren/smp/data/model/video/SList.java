/*
 * Summarizes one site with its name, numeric id, status and store count. All the numbers are ints,
 * so unset values read as 0.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

public class SList implements Serializable {
    private String name;
    private int siteId; // 基地编号
    /**
     * status carries no interpretation here; any meaning of its values lies with whatever sets it.
     */
    private int status;
    private int storeCount; // 店铺数量

    public String getName() {
        return name;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }
}
