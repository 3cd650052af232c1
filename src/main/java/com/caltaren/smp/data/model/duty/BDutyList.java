/*
 * Holds one duty-list entry as plain mutable fields, each with a getter and setter and no checks
 * or derived values, so every value reads back exactly as last set. BDutyResult collects these
 * entries. All times are kept as Strings, so any parsing or ordering by time happens outside this
 * class.
 */
package com.caltaren.smp.data.model.duty;

import java.io.Serializable;

public class BDutyList implements Serializable{
	/**
	 * This is a primitive int, so an entry never given an id reads as 0 rather than null, and
	 * callers cannot tell an unset id from an id of 0.
	 */
	private int planId;

	private String firstPic;//第一张图片

	private String status;//状态

	/**
	 * Stored as given; no date or time format is checked.
	 */
	private String patrolTime;//巡检时间

	private String patrolArea;//巡检区域

	private String storeName;//门店名字

	private String receiverName;//接收人名字

	private String receiverRoleName;//接收人角色名字

	private String createrName;//创建人名字

	private String createRoleName;// 创建人角色名字


	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getPlanId() {
		return planId;
	}

	public String getFirstPic() {
		return firstPic;
	}

	public String getStatus() {
		return status;
	}

	public String getPatrolTime() {
		return patrolTime;
	}

	public String getPatrolArea() {
		return patrolArea;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPatrolTime(String patrolTime) {
		this.patrolTime = patrolTime;
	}

	public void setPatrolArea(String patrolArea) {
		this.patrolArea = patrolArea;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}



	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getReceiverRoleName() {
		return receiverRoleName;
	}

	public void setReceiverRoleName(String receiverRoleName) {
		this.receiverRoleName = receiverRoleName;
	}



	public String getCreateRoleName() {
		return createRoleName;
	}

	public void setCreateRoleName(String createRoleName) {
		this.createRoleName = createRoleName;
	}
}
