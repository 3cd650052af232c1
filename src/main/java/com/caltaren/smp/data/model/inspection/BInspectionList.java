/*
 * Holds one row of an inspection list as a serializable bean carried by BInspectionResult. It
 * shares planId, firstPic, patrolTime, createRoleName and storeName with BGuardList, but it adds
 * planName, fstatus and storeCount and names its creator field createName. Accessors store and
 * return values without checks.
 */
package com.caltaren.smp.data.model.inspection;

import java.io.Serializable;

public class BInspectionList implements Serializable {

    private String createName;
    private String createRoleName;
    private String firstPic;
    private String fstatus;
    private String patrolTime;
    /**
     * planId and storeCount are primitive ints, so a row built without them reads 0, not null.
     */
    private int planId;
    private String planName;
    /**
     * storeCount and storeName are independent fields, and nothing here keeps them consistent with
     * each other.
     */
    private int storeCount;
    private String storeName;

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateRoleName() {
        return createRoleName;
    }

    public void setCreateRoleName(String createRoleName) {
        this.createRoleName = createRoleName;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

}
