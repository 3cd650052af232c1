/*
 * Holds the reply's unread message count; a missing count reads as 0, the int default.
 */
package com.caltaren.smp.data.model.about.message;

import java.io.Serializable;

/**
 * Reply of messages/getUnReadCount.
 */
public class BMessageNumberResult implements Serializable {

    private int count;    // 未读消息数

    public int getCount() {
        return count;
    }
}
