/*
 * Holds guard details as a serializable bean made of a few header strings and fileSort. fileSort
 * is a list of BGuardDetailsFileList groups, and each group holds a time string and a list of
 * BFile. Data therefore nests three levels deep, from this result to the groups to the files.
 */
package com.caltaren.smp.data.model.guard.guarddetails;

import java.io.Serializable;
import java.util.List;

public class BGuardFileSortResult implements Serializable {

    private String fstatus;
    private String patrolArea;
    private String patrolTime;
    private String receiverName;
    private String storeName;
    /**
     * fileSort is stored and returned by reference with no copy, so a caller that edits the
     * returned list edits this object's data. It is null until set.
     */
    private List<BGuardDetailsFileList> fileSort;

    public List<BGuardDetailsFileList> getFileSort() {
        return fileSort;
    }

    public void setFileSort(List<BGuardDetailsFileList> fileSort) {
        this.fileSort = fileSort;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getPatrolArea() {
        return patrolArea;
    }

    public void setPatrolArea(String patrolArea) {
        this.patrolArea = patrolArea;
    }

    public String getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

}
