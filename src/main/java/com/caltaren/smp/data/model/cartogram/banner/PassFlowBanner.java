/*
 * Holds day, month and total counts plus their comparison strings in a mutable, Serializable bean.
 * Its field layout matches CarFlowBanner, but it is a separate type, so the two are not
 * interchangeable.
 */
package com.caltaren.smp.data.model.cartogram.banner;

import java.io.Serializable;

/**
 * 通行流量统计数据
 */

public class PassFlowBanner implements Serializable{

    /**
     * day, month and total are separate ints with no relation enforced between them, and each
     * defaults to 0.
     */
    private int day;
    /**
     * Stored as text and returned exactly as set, or null if never set.
     */
    private String dayOnDay;
    private String dayYearOnYear;
    private int month;
    private String monthOnMonth;
    private String monthYearOnYear;
    private int total;


    public int getDay() {
        return day;
    }

    public String getDayOnDay() {
        return dayOnDay;
    }

    public String getDayYearOnYear() {
        return dayYearOnYear;
    }

    public int getMonth() {
        return month;
    }

    public String getMonthOnMonth() {
        return monthOnMonth;
    }

    public String getMonthYearOnYear() {
        return monthYearOnYear;
    }

    public int getTotal() {
        return total;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDayOnDay(String dayOnDay) {
        this.dayOnDay = dayOnDay;
    }

    public void setDayYearOnYear(String dayYearOnYear) {
        this.dayYearOnYear = dayYearOnYear;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthOnMonth(String monthOnMonth) {
        this.monthOnMonth = monthOnMonth;
    }

    public void setMonthYearOnYear(String monthYearOnYear) {
        this.monthYearOnYear = monthYearOnYear;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
