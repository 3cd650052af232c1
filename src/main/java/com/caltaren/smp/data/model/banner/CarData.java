/*
 * Serializable set of figures: day and month values with their HB and TB companions, all held as
 * Strings, plus one int total.
 */
package com.caltaren.smp.data.model.banner;

import java.io.Serializable;

public class CarData implements Serializable {
    /**
     * Day and month are Strings here but ints in PassData, so moving values between the two
     * classes needs a conversion.
     */
    private String day;
    private String dayHB;
    private String dayTB;
    private String month;
    private String monthHB;
    private String monthTB;
    /**
     * The only numeric field. It defaults to 0 when never set, so a missing total reads as 0.
     */
    private int total;

    public String getDay() {
        return day;
    }

    public String getDayHB() {
        return dayHB;
    }

    public String getDayTB() {
        return dayTB;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthHB() {
        return monthHB;
    }

    public String getMonthTB() {
        return monthTB;
    }

    public int getTotal() {
        return total;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayHB(String dayHB) {
        this.dayHB = dayHB;
    }

    public void setDayTB(String dayTB) {
        this.dayTB = dayTB;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthHB(String monthHB) {
        this.monthHB = monthHB;
    }

    public void setMonthTB(String monthTB) {
        this.monthTB = monthTB;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
