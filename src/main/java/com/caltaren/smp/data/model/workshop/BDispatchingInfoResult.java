/*
 * Describes the dispatch details for one vehicle and station, with tList holding BDispatchingTech
 * entries. Every scalar field is a String passed through unchanged.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BDispatchingInfoResult implements Serializable {
    private String plateNumber; // 车牌号码
    private String predictTime; // 预计出厂时间
    private String projectTypes; // 项目名称
    /**
     * stationCount is a String, so it is not checked against the size of tList or any numeric
     * range. A caller that needs a number must parse it and handle null or non-numeric text.
     */
    private String stationCount; // 工站数量
    private String stationName; // 工站名称
    private List<BDispatchingTech> tList;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public String getProjectTypes() {
        return projectTypes;
    }

    public String getStationCount() {
        return stationCount;
    }

    public String getStationName() {
        return stationName;
    }

    /**
     * gettList returns the stored list itself, so changes made through it are seen by every holder
     * of this object.
     */
    public List<BDispatchingTech> gettList() {
        return tList;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public void setProjectTypes(String projectTypes) {
        this.projectTypes = projectTypes;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void settList(List<BDispatchingTech> tList) {
        this.tList = tList;
    }
}
