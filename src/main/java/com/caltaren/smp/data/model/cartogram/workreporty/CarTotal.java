package com.caltaren.smp.data.model.cartogram.workreporty;

import java.io.Serializable;

/**
 * Cars of one day.
 */
public class CarTotal implements Serializable {

    private int count;    // 台次

    public int getCount() {
        return count;
    }
}
