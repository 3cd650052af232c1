package com.caltaren.smp.data.model.cartogram.sexagehour;

import java.io.Serializable;

/**
 * Visitors of one stay-time band.
 */
public class StayFlows implements Serializable {

    private String name;    // 停留时长段, e.g. "0-5分钟"
    private int count;    // 人数

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
