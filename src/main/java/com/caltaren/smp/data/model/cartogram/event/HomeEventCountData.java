/*
 * Holds an event count summary with the latest action's remark, time and URL in a mutable,
 * Serializable bean. It has the same fields as EventReportBanner without storeName, and nothing
 * here converts one type into the other.
 */
package com.caltaren.smp.data.model.cartogram.event;

import java.io.Serializable;

/**
 * 首页的banner
 */

public class HomeEventCountData implements Serializable {
    /**
     * actionRemark : 最新处理过程
     * actionTime : 最新处理时间
     * actionUrl : 最新背景图片地址
     * overdue : 逾期未完成
     * total : 门店事件总数量
     * waitingProcess : 待处理事件数量
     */

    private String actionRemark;
    /**
     * actionTime is a plain String, so callers must handle any ordering or formatting.
     */
    private String actionTime;
    private String actionUrl;
    /**
     * The three counts default to 0 and accept any int, and no relation between them is checked.
     */
    private int overdue;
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


    public void setTotal(int total) {
        this.total = total;
    }

    public void setWaitingProcess(int waitingProcess) {
        this.waitingProcess = waitingProcess;
    }
}
