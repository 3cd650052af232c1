/*
 * Serializable record of eight text values and one int, each exposed by a plain getter and setter
 * with no checks.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;

public class ProjectList implements Serializable {

    /**
     * The start and end values are plain Strings; nothing here parses them or checks that the
     * start comes before the end, so callers comparing them must parse first.
     */
    private String appealEndTime;
    private String appealStartTime;
    private String appealStatus;
    private String brandName;
    private String numberName;
    /**
     * Kept as an int while storeId is a String, so the two ids are compared and passed
     * differently; an unset projectId reads 0.
     */
    private int projectId;
    private String projectName;
    /**
     * Text id; an unset value reads null, unlike projectId.
     */
    private String storeId;
    private String storeName;

    public String getAppealEndTime() {
        return appealEndTime;
    }

    public void setAppealEndTime(String appealEndTime) {
        this.appealEndTime = appealEndTime;
    }

    public String getAppealStartTime() {
        return appealStartTime;
    }

    public void setAppealStartTime(String appealStartTime) {
        this.appealStartTime = appealStartTime;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
