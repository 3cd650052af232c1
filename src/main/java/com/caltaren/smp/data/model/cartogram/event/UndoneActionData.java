package com.caltaren.smp.data.model.cartogram.event;

import java.io.Serializable;

/**
 * One unfinished event.
 */
public class UndoneActionData implements Serializable {

    private String id;    // 事件ID, passed on as the "actionId" extra
    private String name;    // 事件名
    private String time;    // 时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
