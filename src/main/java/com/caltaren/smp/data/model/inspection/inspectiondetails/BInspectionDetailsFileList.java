/*
 * Pairs a time string with the list of BFile entries filed under it. The setter keeps the caller's
 * list reference as given, so later changes to that list show through getfList.
 */
package com.caltaren.smp.data.model.inspection.inspectiondetails;

import com.caltaren.smp.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BInspectionDetailsFileList implements Serializable {
    private String time;
    private List<BFile> fList;

    public String getTime() {
        return time;
    }

    public List<BFile> getfList() {
        return fList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setfList(List<BFile> fList) {
        this.fList = fList;
    }
}
