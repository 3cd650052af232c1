/*
 * Describes one coaching plan for a store: an id, a name and content, start and end times, the
 * store's id and name, and two counts. All values are stored and returned unchanged.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;

/**
 * 辅导计划 - 项目
 */

public class BTrainer implements Serializable{
    /**
     * count and iCount are separate ints, both 0 until set, and nothing here relates them.
     */
    private int count;
    /**
     * startTime and endTime are Strings, with no check that the end follows the start.
     */
    private String endTime;
    private int id;
    private String planContent;
    private String planName;
    private String startTime;
    /**
     * storeId is a String here, though UserStoreData holds storeId as an int, so joins across the
     * two need a conversion.
     */
    private String storeId;
    private String storeName;
    private int iCount;

    public int getCount() {
        return count;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getPlanContent() {
        return planContent;
    }

    public String getPlanName() {
        return planName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getiCount() {
        return iCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }
}
