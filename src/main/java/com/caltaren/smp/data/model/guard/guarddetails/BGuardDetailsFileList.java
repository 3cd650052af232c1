/*
 * Groups BFile entries under one time string and serves as the element type of
 * BGuardFileSortResult's fileSort list.
 */
package com.caltaren.smp.data.model.guard.guarddetails;

import java.io.Serializable;
import java.util.List;

public class BGuardDetailsFileList implements Serializable {

    private String time;
    /**
     * The list is kept and returned by reference through setfList and getfList, with a lower-case
     * f, and is null until set.
     */
    private List<BFile> fList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<BFile> getfList() {
        return fList;
    }

    public void setfList(List<BFile> fList) {
        this.fList = fList;
    }

}
