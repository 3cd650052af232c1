/*
 * Serializable pairing of a type string with a list of BLevelList entries. The accessors store and
 * return the list reference directly, so the holder and its callers share one list.
 */
package com.caltaren.smp.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPeopleLevelResult implements Serializable {
    String type;
    private List<BLevelList> uList;

    public String getType() {
        return type;
    }

    public List<BLevelList> getuList() {
        return uList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setuList(List<BLevelList> uList) {
        this.uList = uList;
    }
}
