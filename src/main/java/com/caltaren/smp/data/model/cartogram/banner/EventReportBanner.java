/*
 * Carries an event summary tagged with a store name in a mutable, Serializable bean. It has three
 * text fields, the name and three counts, each written by its setter and returned unchanged by its
 * getter.
 */
package com.caltaren.smp.data.model.cartogram.banner;

import java.io.Serializable;

/**
 * 首页的banner
 */

public class EventReportBanner implements Serializable{
    /**
     * actionRemark : 最新处理过程
     * actionTime : 最新处理时间
     * actionUrl : 最新背景图片地址
     * overdue : 逾期未完成
     * storeName : 门店简称
     * total : 门店事件总数量
     * waitingProcess : 待处理事件数量
     */

    private String actionRemark;
    /**
     * Time and URL are plain Strings with no date parsing or URL check, and either reads as null
     * until set.
     */
    private String actionTime;
    private String actionUrl;
    /**
     * overdue, total and waitingProcess are independent ints. Nothing keeps overdue or
     * waitingProcess within total, and unset values read as 0.
     */
    private int overdue;
    private String storeName;
    private int total;
    private int waitingProcess;

    public String getActionRemark() {
        return actionRemark;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getTotal() {
        return total;
    }

    public int getWaitingProcess() {
        return waitingProcess;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWaitingProcess(int waitingProcess) {
        this.waitingProcess = waitingProcess;
    }
}
