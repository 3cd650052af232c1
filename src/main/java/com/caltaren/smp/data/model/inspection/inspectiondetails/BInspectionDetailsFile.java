/*
 * Holds one file record from an inspection's details, with one getter and one setter per field and
 * no other logic. The record covers device and channel identity, the stream and file location, and
 * three integer status or type codes.
 */
package com.caltaren.smp.data.model.inspection.inspectiondetails;

import java.io.Serializable;

public class BInspectionDetailsFile implements Serializable {
    /**
     * The numeric fields are primitive ints, so chennelNo, deviceId, fileId, vStatus, videoStatus
     * and videoType read 0 until they are set. A 0 that was set cannot be told apart from a value
     * never given.
     */
    private int chennelNo;
    /**
     * Time, stream, URL, channel and serial values are kept as raw strings and stay null until
     * set. Nothing here parses or checks them.
     */
    private String createTime;
    private String defalutStream;
    private int deviceId;
    private String deviceName;
    private int fileId;
    private String fileUrl;
    private String nvrChannelId;
    private String nvrSn;
    /**
     * vStatus and videoStatus are separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    private int vStatus;
    private String videoSn;
    private int videoStatus;
    private int videoType;

    public int getChennelNo() {
        return chennelNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDefalutStream() {
        return defalutStream;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getFileId() {
        return fileId;
    }

    /**
     * The URL comes back exactly as it was stored, with no encoding or validation applied.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public String getNvrSn() {
        return nvrSn;
    }

    public int getVStatus() {
        return vStatus;
    }

    public String getVideoSn() {
        return videoSn;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setChennelNo(int chennelNo) {
        this.chennelNo = chennelNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefalutStream(String defalutStream) {
        this.defalutStream = defalutStream;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }

    public void setVStatus(int vStatus) {
        this.vStatus = vStatus;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
