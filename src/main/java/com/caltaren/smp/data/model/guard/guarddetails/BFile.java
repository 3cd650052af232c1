/*
 * Describes one file from a video device as a serializable bean holding channel and device
 * numbers, file id and URL, NVR identifiers, store data and several status strings, all set and
 * read through plain accessors. It is the element type of BGuardDetailsFileList and the single
 * file held by BEventDetailsResult.
 */
package com.caltaren.smp.data.model.guard.guarddetails;

import java.io.Serializable;

public class BFile implements Serializable {

    /**
     * chennelNo, deviceId and fileId are primitive ints and read as 0 when never set, while every
     * String field reads as null.
     */
    private int chennelNo;
    private String createTime;
    /**
     * currentTime, mStatus, storeId and storeName have no counterpart in BGuardDetailsFile, so
     * copying a BFile into that class drops them.
     */
    private String currentTime;
    private String defalutStream;
    private int deviceId;
    private String deviceName;
    private int fileId;
    private String fileUrl;
    private String nvrChannelId;
    private String nvrSn;
    /**
     * The field is named mStatus but its accessors are getStatus and setStatus, so a mapper that
     * works by field name sees mStatus while one that works by accessor sees status.
     */
    private String mStatus;
    private String storeId;
    private String storeName;
    private String videoSn;
    /**
     * videoStatus, videoType and vStatus are Strings here but ints in BGuardDetailsFile, so moving
     * values between the two classes needs a conversion that can fail on non-numeric text.
     */
    private String videoStatus;
    private String videoType;
    private String vStatus;

    public int getChennelNo() {
        return chennelNo;
    }

    public void setChennelNo(int chennelNo) {
        this.chennelNo = chennelNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDefalutStream() {
        return defalutStream;
    }

    public void setDefalutStream(String defalutStream) {
        this.defalutStream = defalutStream;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public String getNvrSn() {
        return nvrSn;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getVideoSn() {
        return videoSn;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * The accessor keeps a lower-case v after get, whereas BGuardDetailsFile uses getVStatus, so
     * the two classes do not share accessor names for this field.
     */
    public String getvStatus() {
        return vStatus;
    }

    public void setvStatus(String vStatus) {
        this.vStatus = vStatus;
    }
}
