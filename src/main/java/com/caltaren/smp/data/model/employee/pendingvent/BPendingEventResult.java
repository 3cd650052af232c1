/*
 * Holds a current time, three int counts and a list of BPendingFileList items, each with a plain
 * getter and setter. The counts are stored apart from the list and are not derived from its size.
 */
package com.caltaren.smp.data.model.employee.pendingvent;

import java.io.Serializable;
import java.util.List;

public class BPendingEventResult implements Serializable{

	private String currentTime;
	/**
	 * These int counts read as 0 when unset, unlike the String counts in BEventResult.
	 */
	private int allTotal;
	private int myTotal;
	private int pendTotal;

	private List<BPendingFileList> iList;

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public int getAllTotal() {
		return allTotal;
	}

	public void setAllTotal(int allTotal) {
		this.allTotal = allTotal;
	}

	public int getMyTotal() {
		return myTotal;
	}

	public void setMyTotal(int myTotal) {
		this.myTotal = myTotal;
	}

	public int getPendTotal() {
		return pendTotal;
	}

	public void setPendTotal(int pendTotal) {
		this.pendTotal = pendTotal;
	}



	public void setiList(List<BPendingFileList> iList) {
		this.iList = iList;
	}

	public List<BPendingFileList> getiList() {
		return iList;
	}
}
