/*
 * Holds the fields of a single alarm message in a Serializable bean nested inside AlarMessageData.
 * Every field is written by its setter and read back unchanged.
 */
package com.caltaren.smp.data.model.cartogram.home;

import java.io.Serializable;

/**
 * 告警消息内容
 */

public class MessageBody implements Serializable {
    /**
     * alarmMessage : 告警内容
     * alarmPicUrl : 告警图片地址
     * alarmTime : 告警时间
     * source : 告警来源
     * sourceId : 来源id
     */

    private String alarmMessage;
    /**
     * The picture address and the alarm time are plain Strings with no URL or date checks.
     */
    private String alarmPicUrl;
    private String alarmTime;
    private String source;
    /**
     * sourceId is a primitive int, so an unset id reads as 0, not null.
     */
    private int sourceId;

    public String getAlarmMessage() {
        return alarmMessage;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getSource() {
        return source;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    public void setAlarmPicUrl(String alarmPicUrl) {
        this.alarmPicUrl = alarmPicUrl;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
