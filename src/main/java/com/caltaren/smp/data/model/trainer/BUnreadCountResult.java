/*
 * Holds one count from a reply, read-only; it stays 0 unless the reply fills it.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;

/**
 * Reply of visitplans/unreadCount.
 */
public class BUnreadCountResult implements Serializable {

    private int count;    // 未读任务数

    public int getCount() {
        return count;
    }
}
