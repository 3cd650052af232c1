/*
 * Wraps one HandleInfo in the handleInfo field, which is null until setHandleInfo is called.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;

public class HandleInfoResult implements Serializable {

    private HandleInfo handleInfo;

    public HandleInfo getHandleInfo() {
        return handleInfo;
    }

    public void setHandleInfo(HandleInfo handleInfo) {
        this.handleInfo = handleInfo;
    }


}
