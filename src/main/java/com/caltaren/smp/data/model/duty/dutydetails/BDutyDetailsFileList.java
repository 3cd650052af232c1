/*
 * Groups a list of BFile records under one time String; it holds BFile, not BDutyDetailsFile, and
 * both fields stay null until set.
 */
package com.caltaren.smp.data.model.duty.dutydetails;

import com.caltaren.smp.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BDutyDetailsFileList implements Serializable{
	private String time;
	private List<BFile> fList;

	public void setTime(String time) {
		this.time = time;
	}

	public void setfList(List<BFile> fList) {
		this.fList = fList;
	}

	public String getTime() {
		return time;
	}

	public List<BFile> getfList() {
		return fList;
	}
}
