/*
 * Holds one work-order row with its pre-check, dispatch, entry, predicted and finish times, plus
 * its wait and working durations. Every field is a String passed through the accessors unchanged,
 * and BWaitFinishResult carries a list of these.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;

public class BWaitFinish implements Serializable {
    private String dispatchTime; // 派工时间
    private String enterTime; // 进厂时间
    /**
     * finishTime stays null until it is set; nothing here requires it to come after dispatchTime
     * or enterTime.
     */
    private String finishTime; // 完成时间
    /**
     * jobType holds a status value as text. No fixed set of values is enforced, so any string the
     * sender supplies is kept.
     */
    private String jobType; // 状态
    private String plateNumber; // 车牌号码
    private String preCheckId; // 预检单编号
    private String preCheckTime; // 预检时间
    private String predictTime; // 预计完工时间
    private String saName; // SA姓名
    /**
     * waitTime and workingTime are stored as given, not derived from dispatchTime, enterTime or
     * finishTime. If those fields change, these two keep their old values until they are set
     * again.
     */
    private String waitTime; // 等待时间
    private String workingTime; // 工作时间

    public String getDispatchTime() {
        return dispatchTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getJobType() {
        return jobType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPreCheckId() {
        return preCheckId;
    }

    public String getPreCheckTime() {
        return preCheckTime;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public String getSaName() {
        return saName;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public void setPreCheckTime(String preCheckTime) {
        this.preCheckTime = preCheckTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }
}
