/*
 * Wraps a list of BDutyList entries; the list stays null until setpList is called.
 */
package com.caltaren.smp.data.model.duty;

import java.io.Serializable;
import java.util.List;

public class BDutyResult implements Serializable{
	private List<BDutyList> pList;

	public void setpList(List<BDutyList> pList) {
		this.pList = pList;
	}

	public List<BDutyList> getpList() {
		return pList;
	}
}
