package com.caltaren.smp.data.model.cartogram.banner;

import java.io.Serializable;

/**
 * Reply of workshop/homeWorkshopData, shown in the hub banner.
 */
public class WorkReortBanner implements Serializable {

    private int total;    // 总维修台次
    private int month;    // 月维修台次
    private int day;    // 日维修台次

    public int getTotal() {
        return total;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
