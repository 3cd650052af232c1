/*
 * Holds a status String and a list of BDutyDetailsFileList groups; the list is kept as given, so
 * its order is whatever the caller set.
 */
package com.caltaren.smp.data.model.duty.dutydetails;

import java.io.Serializable;
import java.util.List;

public class BDutyFileSortResult implements Serializable{
	private String fstatus;
	private List<BDutyDetailsFileList> fileSort;

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public void setFileSort(List<BDutyDetailsFileList> fileSort) {
		this.fileSort = fileSort;
	}

	public String getFstatus() {
		return fstatus;
	}

	public List<BDutyDetailsFileList> getFileSort() {
		return fileSort;
	}
}
