/*
 * Holds a current time, three counts and a list of BEventList rows. The counts are Strings, unlike
 * the int counts of BPendingEventResult, so any arithmetic on them needs parsing first, and they
 * are not derived from the list size.
 */
package com.caltaren.smp.data.model.event;

import java.io.Serializable;
import java.util.List;

public class BEventResult implements Serializable{
	private String currentTime;
	private String allTotal;
	private String myTotal;
	private String pendTotal;



	/**
	 * This stays null until setiList is called.
	 */
	private List<BEventList> iList;

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getAllTotal() {
		return allTotal;
	}

	public void setAllTotal(String allTotal) {
		this.allTotal = allTotal;
	}

	public String getMyTotal() {
		return myTotal;
	}

	public void setMyTotal(String myTotal) {
		this.myTotal = myTotal;
	}

	public String getPendTotal() {
		return pendTotal;
	}

	public void setPendTotal(String pendTotal) {
		this.pendTotal = pendTotal;
	}


	public void setiList(List<BEventList> iList) {
		this.iList = iList;
	}

	public List<BEventList> getiList() {
		return iList;
	}
}
