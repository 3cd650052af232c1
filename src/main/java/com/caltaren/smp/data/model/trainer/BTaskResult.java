/*
 * Returns a currentTime string together with a list of BTask items, in the same shape as the
 * detail result but with BTask elements, and both are held as given.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTaskResult implements Serializable {
    private String currentTime;
    private List<BTask> tList;

    public String getCurrentTime() {
        return currentTime;
    }

    public List<BTask> gettList() {
        return tList;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void settList(List<BTask> tList) {
        this.tList = tList;
    }
}
