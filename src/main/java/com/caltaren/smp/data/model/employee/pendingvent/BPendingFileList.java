package com.caltaren.smp.data.model.employee.pendingvent;

import java.io.Serializable;

/**
 * One event of the employee lists.
 */
public class BPendingFileList implements Serializable {

    private String id;    // 事件ID, passed on as the "actionId" extra
    private String fileId;    // 文件ID, passed on as the "fileId" extra
    private String fileUrl;    // 图片地址
    private String storeName;    // 门店
    private String source;    // 来源
    private String sort;    // 事件类型
    private String status;    // 状态
    private String endTime;    // 截止时间 yyyy-MM-dd HH:mm:ss

    public String getId() {
        return id;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSource() {
        return source;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }
}
