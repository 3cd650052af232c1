/*
 * Holds one row of a guard list as a serializable bean, and BGuardResult carries these rows in its
 * list. Setters fill every field with no validation. Names, the picture reference, patrol area and
 * time, status and store name are text, and planId is the only number.
 */
package com.caltaren.smp.data.model.guard;

import java.io.Serializable;

public class BGuardList implements Serializable {

    private String createRoleName;
    /**
     * The creator field is spelled createrName here, while BInspectionList uses createName, so
     * code that maps both row types must use each spelling as it stands.
     */
    private String createrName;
    private String firstPic;
    private String patrolArea;
    private String patrolTime;
    /**
     * planId is a primitive int, so a row whose id was never set reads as 0 rather than null.
     */
    private int planId;
    private String receiverName;
    private String receiverRoleName;
    private String status;
    private String storeName;

    public String getCreateRoleName() {
        return createRoleName;
    }

    public void setCreateRoleName(String createRoleName) {
        this.createRoleName = createRoleName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getPatrolArea() {
        return patrolArea;
    }

    public void setPatrolArea(String patrolArea) {
        this.patrolArea = patrolArea;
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

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverRoleName() {
        return receiverRoleName;
    }

    public void setReceiverRoleName(String receiverRoleName) {
        this.receiverRoleName = receiverRoleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
