package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;

/**
 * Work time per station of one day.
 */
public class StationWork implements Serializable {

    private double count;    // 工位施工时长
    private String time;    // 日期

    public double getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
