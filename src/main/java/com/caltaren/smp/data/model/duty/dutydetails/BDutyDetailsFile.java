/*
 * Holds one file record as plain mutable fields, each with a getter and setter, with no checks or
 * conversion. vStatus and videoStatus are separate ints, set and read independently, and nothing
 * here keeps them in step. The status accessor is spelled setVStatus/getVStatus, unlike the
 * setvStatus/getvStatus of BEventFiles, which holds the same fields plus storeName and
 * currentTime.
 */
package com.caltaren.smp.data.model.duty.dutydetails;

import java.io.Serializable;

public class BDutyDetailsFile implements Serializable{
	private String deviceName;
	private String createTime;
	private String videoSn;
	/**
	 * Like every int field here, this reads as 0 until set, so 0 also means never set.
	 */
	private int vStatus;
	private int fileId;
	private int chennelNo;
	/**
	 * Kept as given; it is not parsed or checked as a URL.
	 */
	private String fileUrl;

	private String defalutStream;
	private int deviceId;
	/**
	 * nvrSn and nvrChannelId are Strings while chennelNo and deviceId are ints, so converting
	 * between them is left to callers.
	 */
	private String nvrSn;
	private String nvrChannelId;
	private int videoStatus;
	private int videoType;


	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setVideoSn(String videoSn) {
		this.videoSn = videoSn;
	}

	public void setVStatus(int vStatus) {
		this.vStatus = vStatus;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setChennelNo(int chennelNo) {
		this.chennelNo = chennelNo;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getVideoSn() {
		return videoSn;
	}

	public int getVStatus() {
		return vStatus;
	}

	public int getFileId() {
		return fileId;
	}

	public int getChennelNo() {
		return chennelNo;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getVideoStatus() {
		return videoStatus;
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

	public String getNvrSn() {
		return nvrSn;
	}

	public void setNvrSn(String nvrSn) {
		this.nvrSn = nvrSn;
	}

	public String getNvrChannelId() {
		return nvrChannelId;
	}

	public void setNvrChannelId(String nvrChannelId) {
		this.nvrChannelId = nvrChannelId;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setVideoStatus(int videoStatus) {
		this.videoStatus = videoStatus;
	}
}
