package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;

/**
 * Waiting time of one day.
 */
public class WaitTime implements Serializable {

    private double count;    // 等待时长
    private String time;    // 日期

    public double getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
