package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;

/**
 * Car count of one brand group.
 */
public class CarTypes implements Serializable {

    private String name;    // "威马" or "其他"
    private int count;    // 车次

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
