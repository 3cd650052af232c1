/*
 * Holds one event file record as plain mutable fields, each with a getter and setter and no
 * checks. It has the same file and video fields as BDutyDetailsFile plus storeName and
 * currentTime. Its status accessors are named getvStatus/setvStatus with a lower-case v, so code
 * moving values between the two classes must call each by its own name.
 */
package com.caltaren.smp.data.model.event;

import java.io.Serializable;

public class BEventFiles implements Serializable{
	private String deviceName;
	private String storeName;
	/**
	 * currentTime is a separate String beside createTime; neither is derived from the other or
	 * parsed here.
	 */
	private String currentTime;
	private String createTime;
	private String videoSn;
	/**
	 * vStatus and videoStatus are separate ints; setting one leaves the other unchanged.
	 */
	private int vStatus;

	private String fileUrl;

	private int fileId;
	private int chennelNo;
	/**
	 * Stored as a String as given; nothing here checks it against a set of allowed streams.
	 */
	private String defalutStream;
	/**
	 * Like the other int fields, this is 0 when never set, so 0 cannot be told apart from an unset
	 * id.
	 */
	private int deviceId;
	private String nvrSn;
	private String nvrChannelId;
	private int videoStatus;
	private int videoType;


	public String getDeviceName() {
		return deviceName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getVideoSn() {
		return videoSn;
	}

	public int getvStatus() {
		return vStatus;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getFileId() {
		return fileId;
	}

	public int getChennelNo() {
		return chennelNo;
	}

	public int getVideoStatus() {
		return videoStatus;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setVideoSn(String videoSn) {
		this.videoSn = videoSn;
	}

	public void setvStatus(int vStatus) {
		this.vStatus = vStatus;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setChennelNo(int chennelNo) {
		this.chennelNo = chennelNo;
	}

	public void setVideoStatus(int videoStatus) {
		this.videoStatus = videoStatus;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getCurrentTime() {
		return currentTime;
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
}
