package com.caltaren.smp.data.model.cartogram.passline;

import java.io.Serializable;

/**
 * First-time visitors of one day.
 */
public class FirstFlows implements Serializable {

    private int count;    // 首次进店人数
    private String time;    // 日期 yyyy-MM-dd

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
