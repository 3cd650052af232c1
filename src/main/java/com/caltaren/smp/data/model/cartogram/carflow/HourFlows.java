package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;

/**
 * Car count of one hour; a day has 24 of them, hour 0 first.
 */
public class HourFlows implements Serializable {

    private int count;    // 车次

    public int getCount() {
        return count;
    }
}
