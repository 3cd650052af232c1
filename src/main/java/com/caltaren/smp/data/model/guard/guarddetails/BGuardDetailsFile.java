/*
 * Describes one device file as a serializable bean with numeric status and type codes. It is close
 * in shape to BFile, but it holds vStatus, videoStatus and videoType as int and has no
 * currentTime, status field or store data. Its accessors only store and return values, with no
 * checks.
 */
package com.caltaren.smp.data.model.guard.guarddetails;

import java.io.Serializable;

public class BGuardDetailsFile implements Serializable {

    /**
     * chennelNo, deviceId, fileId and the three codes are primitives, so unset values read as 0
     * and cannot be told apart from a real 0.
     */
    private int chennelNo;
    private String createTime;
    private String defalutStream;
    private int deviceId;
    private String deviceName;
    private int fileId;
    private String fileUrl;
    private String nvrChannelId;
    private String nvrSn;
    /**
     * vStatus uses the getVStatus and setVStatus spelling, unlike BFile's getvStatus, so code
     * working on both classes must call each by its own name.
     */
    private int vStatus;
    private String videoSn;
    /**
     * videoStatus and videoType are ints here, so filling them from BFile's String fields needs a
     * numeric conversion.
     */
    private int videoStatus;
    private int videoType;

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

    public int getVStatus() {
        return vStatus;
    }

    public void setVStatus(int vStatus) {
        this.vStatus = vStatus;
    }

    public String getVideoSn() {
        return videoSn;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
