package com.caltaren.smp.data.model.cartogram.sexagehour;

import java.io.Serializable;

/**
 * Visitors of one age band.
 */
public class AgeFlows implements Serializable {

    private String name;    // 年龄段, e.g. "30岁以下"
    private int count;    // 人数

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
