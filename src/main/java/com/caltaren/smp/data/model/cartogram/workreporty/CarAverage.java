package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;

/**
 * Average per car of one day.
 */
public class CarAverage implements Serializable {

    private String count;    // 台均值, a decimal as text
    private String time;    // 日期

    public String getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
