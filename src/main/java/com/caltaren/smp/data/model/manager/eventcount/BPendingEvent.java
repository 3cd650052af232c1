package com.caltaren.smp.data.model.manager.eventcount;

import java.io.Serializable;

/**
 * One pending event of the manager report.
 */
public class BPendingEvent implements Serializable {

    private String id;    // 事件ID, passed on as the "actionId" extra
    private String remark;    // 事件描述
    private String createTime;    // 创建时间

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
