/*
 * Holds one dispatch row with plate number, pre-check id, two times, project and SA name, all as
 * strings set through plain accessors. BDispatchingResult carries a list of these under wList.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;

public class BDispatching implements Serializable {
    /**
     * enterTime and predictTime are raw strings. No parsing or ordering check between them happens
     * here, so a predicted time earlier than the entry time is kept as given.
     */
    private String enterTime; // 进站时间
    private String plateNumber; // 车牌号码
    private String preCheckId; // 预检单编号
    private String predictTime; // 预计时间
    private String projectName; // 项目
    private String saName; // SA用户姓名

    public String getEnterTime() {
        return enterTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPreCheckId() {
        return preCheckId;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSaName() {
        return saName;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }
}
