/*
 * Holds one row of an event list as plain mutable fields, each with a getter and setter. It
 * carries both an id and a fileId, set and read separately, and keeps all times, sort and status
 * as Strings without parsing.
 */
package com.caltaren.smp.data.model.event;

import java.io.Serializable;

public class BEventList implements Serializable{

	private String fileUrl;
	/**
	 * sort is only a String field; nothing in this class orders entries by it.
	 */
	private String sort;
	private String endTime;
	private String createrName;
	private String source;
	private String status;
	/**
	 * limitTime and endTime are independent Strings, and no check ties one to the other.
	 */
	private String limitTime;
	private String storeName;
	private int fileId;
	/**
	 * This is an int, so it reads as 0 when never set.
	 */
	private int id;




	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
