/*
 * Describes one device entry as a serializable bean whose accessors read and write the fields
 * directly, so an instance only reflects what was last set on it. BStore holds a list of these,
 * and each entry carries its own storeId alongside the store's.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

public class BDevice implements Serializable {
    private String channelNo; // 通道号
    /**
     * deviceId is an int rather than a String, so an unset device number reads as 0 instead of
     * null.
     */
    private int deviceId; // NVR设备编号
    private String dName; // 设备名称
    private String nvrChannelId; // NvrChannelId
    private String nvrSn; // NvrSN
    private String storeId; // 店铺Id
    private String videoSn; // 视频设备SN
    /**
     * defaultStream is set on its own; nothing here ties it to channelNo or nvrChannelId, or
     * checks that those agree.
     */
    private String defaultStream;

    public String getChannelNo() {
        return channelNo;
    }

    public String getDefaultStream() {
        return defaultStream;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public String getNvrSn() {
        return nvrSn;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getVideoSn() {
        return videoSn;
    }

    /**
     * The lowercase d after get follows the field name dName. Bean tools derive the property name
     * dName from getdName and setdName, so renaming either accessor changes the exposed property
     * name.
     */
    public String getdName() {
        return dName;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDefaultStream(String defaultStream) {
        this.defaultStream = defaultStream;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }
}
