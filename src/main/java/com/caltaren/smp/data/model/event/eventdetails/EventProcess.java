/*
 * Holds one step of an event's process list as a serializable bean of seven String fields, each
 * written and read through a plain getter and setter with no parsing or checks.
 */
package com.caltaren.smp.data.model.event.eventdetails;

import java.io.Serializable;

public class EventProcess implements Serializable {

    private String executor;
    private String explanation;
    /**
     * operateTime is kept as text exactly as set, so any ordering or comparison done on it works
     * on characters, not on time values.
     */
    private String operateTime;
    private String picUrl;
    private String remark;
    private String sponsor;
    /**
     * Every field, status included, starts as null, so readers must handle a step where only some
     * setters were called.
     */
    private String status;

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
