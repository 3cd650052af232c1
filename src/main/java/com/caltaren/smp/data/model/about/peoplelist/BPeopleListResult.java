/*
 * Serializable wrapper of one BLevelList list. It uses the same element type that
 * BPeopleLevelResult pairs with a type string.
 */
package com.caltaren.smp.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPeopleListResult implements Serializable {
    private List<BLevelList> uList;

    public List<BLevelList> getUList() {
        return uList;
    }

    public void setUList(List<BLevelList> uList) {
        this.uList = uList;
    }
}
