package com.caltaren.smp.data.model.manager.eventcount;

import java.io.Serializable;

/**
 * Events of one type in the manager report.
 */
public class BTotleCount implements Serializable {

    private String name;    // 事件类型名
    private int count;    // 事件数

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
