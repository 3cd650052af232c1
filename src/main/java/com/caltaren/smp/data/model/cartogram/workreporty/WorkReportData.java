/*
 * Groups five report lists, each of a different element type, into one Serializable bean with no
 * logic. The setters store each list reference and the getters return it.
 */
package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;
import java.util.List;

/**
 * 工作报表数据
 */

public class WorkReportData implements Serializable {

    /**
     * Every list starts null and is shared with the caller rather than copied, so code that edits
     * a returned list edits this report's data too. Serializing the report requires each element
     * type to be Serializable.
     */
    private List<CarAverage> carAverage;
    private List<CarTotal> carTotal;
    private List<SingleCarWork> singleCarWork;
    private List<StationWork> stationWork;
    private List<WaitTime> waitTime;

    public List<CarAverage> getCarAverage() {
        return carAverage;
    }

    public List<CarTotal> getCarTotal() {
        return carTotal;
    }

    public List<SingleCarWork> getSingleCarWork() {
        return singleCarWork;
    }

    public List<StationWork> getStationWork() {
        return stationWork;
    }

    public List<WaitTime> getWaitTime() {
        return waitTime;
    }

    public void setCarAverage(List<CarAverage> carAverage) {
        this.carAverage = carAverage;
    }

    public void setCarTotal(List<CarTotal> carTotal) {
        this.carTotal = carTotal;
    }

    public void setSingleCarWork(List<SingleCarWork> singleCarWork) {
        this.singleCarWork = singleCarWork;
    }

    public void setStationWork(List<StationWork> stationWork) {
        this.stationWork = stationWork;
    }

    public void setWaitTime(List<WaitTime> waitTime) {
        this.waitTime = waitTime;
    }
}
