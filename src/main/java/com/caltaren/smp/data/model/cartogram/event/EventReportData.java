/*
 * Collects event report counts and lists of EventType and UndoneActionData entries in a
 * Serializable bean, and each field is set and read directly.
 */
package com.caltaren.smp.data.model.cartogram.event;

import java.io.Serializable;
import java.util.List;

/**
 * 事件报表数据
 */

public class EventReportData implements Serializable {

    /**
     * completed and total are separate ints, and nothing keeps completed at or below total.
     */
    private int completed;
    private int total;
    /**
     * Lists are held by reference and read as null until set.
     */
    private List<EventType> types;
    private List<UndoneActionData> undoneAction;

    public int getCompleted() {
        return completed;
    }

    public int getTotal() {
        return total;
    }

    public List<EventType> getTypes() {
        return types;
    }

    public List<UndoneActionData> getUndoneAction() {
        return undoneAction;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTypes(List<EventType> types) {
        this.types = types;
    }

    public void setUndoneAction(List<UndoneActionData> undoneAction) {
        this.undoneAction = undoneAction;
    }
}
