/*
 * Serializable result holding two parallel sets of flow figures, one prefixed first and one
 * prefixed many. Each set has an int daily average and total, String ring ratio and year-on-year
 * values, and a list of flow entries: FirstFlows for the first set and ManyFlows for the second.
 * Every field is set and read through its own plain accessor, with no checks or derived values.
 */
package com.caltaren.smp.data.model.cartogram;

import com.caltaren.smp.data.model.cartogram.passline.FirstFlows;
import com.caltaren.smp.data.model.cartogram.passline.ManyFlows;

import java.io.Serializable;
import java.util.List;

public class BPassFolwLineResult implements Serializable {

    /**
     * Ints hold whole numbers only and default to 0, so a daily average that was never set cannot
     * be told apart from one that is truly 0.
     */
    private int firstDailyAverage;
    private int firstTotal;
    private int manyDailyAverage;
    private int manyTotal;
    /**
     * Ratios are Strings, so they keep whatever text they were set with and must be parsed before
     * any arithmetic.
     */
    private String firstRingRatio;
    private String firstYearOnYear;
    private String manyRingRatio;
    private String manyYearOnYear;
    private List<FirstFlows> firstFlows;
    private List<ManyFlows> manyFlows;

    public int getFirstDailyAverage() {
        return firstDailyAverage;
    }

    public List<FirstFlows> getFirstFlows() {
        return firstFlows;
    }

    public String getFirstRingRatio() {
        return firstRingRatio;
    }

    public int getFirstTotal() {
        return firstTotal;
    }

    public String getFirstYearOnYear() {
        return firstYearOnYear;
    }

    public int getManyDailyAverage() {
        return manyDailyAverage;
    }

    public List<ManyFlows> getManyFlows() {
        return manyFlows;
    }

    public String getManyRingRatio() {
        return manyRingRatio;
    }

    public int getManyTotal() {
        return manyTotal;
    }

    public String getManyYearOnYear() {
        return manyYearOnYear;
    }

    public void setFirstDailyAverage(int firstDailyAverage) {
        this.firstDailyAverage = firstDailyAverage;
    }

    public void setFirstFlows(List<FirstFlows> firstFlows) {
        this.firstFlows = firstFlows;
    }

    public void setFirstRingRatio(String firstRingRatio) {
        this.firstRingRatio = firstRingRatio;
    }

    public void setFirstTotal(int firstTotal) {
        this.firstTotal = firstTotal;
    }

    public void setFirstYearOnYear(String firstYearOnYear) {
        this.firstYearOnYear = firstYearOnYear;
    }

    public void setManyDailyAverage(int manyDailyAverage) {
        this.manyDailyAverage = manyDailyAverage;
    }

    public void setManyFlows(List<ManyFlows> manyFlows) {
        this.manyFlows = manyFlows;
    }

    public void setManyRingRatio(String manyRingRatio) {
        this.manyRingRatio = manyRingRatio;
    }

    public void setManyTotal(int manyTotal) {
        this.manyTotal = manyTotal;
    }

    public void setManyYearOnYear(String manyYearOnYear) {
        this.manyYearOnYear = manyYearOnYear;
    }
}
