/*
 * Bundles scalar flow figures with two lists of detail rows in one Serializable bean. The setters
 * store values as given and the getters return them, lists included by reference.
 */
package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;
import java.util.List;

/**
 * 车流量数据
 */

public class CarFlows implements Serializable {

    /**
     * dailyAverage and total are independent ints. Nothing here computes one from the other, so a
     * caller must set both.
     */
    private int dailyAverage;
    /**
     * ringRatio and yearOnYear are Strings and are kept without parsing.
     */
    private String ringRatio;
    private int total;
    private String yearOnYear;
    /**
     * Both lists start null, so a caller that iterates them must handle the unset case.
     */
    private List<RepeatPlateNumberFlows> repeatPlateNumberFlows;
    private List<TotalFlows> totalFlows;


    public int getDailyAverage() {
        return dailyAverage;
    }

    public List<RepeatPlateNumberFlows> getRepeatPlateNumberFlows() {
        return repeatPlateNumberFlows;
    }

    public String getRingRatio() {
        return ringRatio;
    }

    public int getTotal() {
        return total;
    }

    public List<TotalFlows> getTotalFlows() {
        return totalFlows;
    }

    public String getYearOnYear() {
        return yearOnYear;
    }

    public void setDailyAverage(int dailyAverage) {
        this.dailyAverage = dailyAverage;
    }

    public void setRepeatPlateNumberFlows(List<RepeatPlateNumberFlows> repeatPlateNumberFlows) {
        this.repeatPlateNumberFlows = repeatPlateNumberFlows;
    }

    public void setRingRatio(String ringRatio) {
        this.ringRatio = ringRatio;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalFlows(List<TotalFlows> totalFlows) {
        this.totalFlows = totalFlows;
    }

    public void setYearOnYear(String yearOnYear) {
        this.yearOnYear = yearOnYear;
    }
}
