package com.caltaren.smp.data.model.about.message;

import java.io.Serializable;

/**
 * One message of the message centre (warnings and events).
 */
public class BWarnList implements Serializable {

    private String id;    // 消息ID
    private String status;    // "1" 未读, "0" 已读
    private String source;    // 来源, e.g. "事件"
    private String sourceId;    // 来源ID: plan, event or live room
    private String fileId;    // 文件ID
    private String createTime;    // yyyy-MM-dd HH:mm:ss
    private String content;    // 消息内容

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
