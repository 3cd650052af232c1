/*
 * Serializable set of figures: dayDay, month and total are ints, and the day and month values each
 * have HB and TB companions held as Strings.
 */
package com.caltaren.smp.data.model.banner;

import java.io.Serializable;

public class PassData implements Serializable {
    /**
     * An int, unlike CarData's String day, so moving a value such as 12 between the two classes
     * takes an explicit conversion.
     */
    private int dayDay;
    private String dayDayHB;
    private String dayDayTB;
    private int month;
    private String monthHB;
    private String monthTB;
    /**
     * Defaults to 0 when never set, like dayDay and month, while the String fields start null.
     */
    private int total;

    public int getDayDay() {
        return dayDay;
    }

    public String getDayDayHB() {
        return dayDayHB;
    }

    public String getDayDayTB() {
        return dayDayTB;
    }

    public int getMonth() {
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

    public void setDayDay(int dayDay) {
        this.dayDay = dayDay;
    }

    public void setDayDayHB(String dayDayHB) {
        this.dayDayHB = dayDayHB;
    }

    public void setDayDayTB(String dayDayTB) {
        this.dayDayTB = dayDayTB;
    }

    public void setMonth(int month) {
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
