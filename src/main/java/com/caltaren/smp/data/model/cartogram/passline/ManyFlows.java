package com.caltaren.smp.data.model.cartogram.passline;

import java.io.Serializable;

/**
 * Repeat visitors of one day.
 */
public class ManyFlows implements Serializable {

    private int count;    // 多次进店人数
    private String time;    // 日期 yyyy-MM-dd

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }
}
