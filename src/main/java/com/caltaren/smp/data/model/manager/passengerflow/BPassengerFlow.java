package com.caltaren.smp.data.model.manager.passengerflow;

import java.io.Serializable;

/**
 * One point of the passenger flow.
 */
public class BPassengerFlow implements Serializable {

    private String count;    // 人数, a whole number as text
    private String date;    // 小时 (0-23) or 日期

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }
}
