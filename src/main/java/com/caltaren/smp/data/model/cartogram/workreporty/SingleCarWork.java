package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;

/**
 * Work time per car of one day.
 */
public class SingleCarWork implements Serializable {

    private double count;    // 单车施工时长
    private String time;    // 日期

    public double getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
