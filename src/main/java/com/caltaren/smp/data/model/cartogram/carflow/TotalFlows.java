/*
 * One day's car count with its date text; RepeatPlateNumberFlows entries line up with these by
 * position.
 */
package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;

/**
 * Cars of one day.
 */
public class TotalFlows implements Serializable {

    private int count;    // 车次
    private String time;    // 日期

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
