/*
 * Wraps a list of time-grouped file lists together with an fstatus string. It only stores and
 * returns both values, and the list stays null until setFileSort is called.
 */
package com.caltaren.smp.data.model.inspection.inspectiondetails;

import java.io.Serializable;
import java.util.List;

public class BInspectionFileSortResult implements Serializable {
    private List<BInspectionDetailsFileList> fileSort;
    private String fstatus;

    public List<BInspectionDetailsFileList> getFileSort() {
        return fileSort;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFileSort(List<BInspectionDetailsFileList> fileSort) {
        this.fileSort = fileSort;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }
}
