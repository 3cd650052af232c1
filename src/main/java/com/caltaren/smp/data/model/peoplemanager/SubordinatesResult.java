/*
 * Pairs a name with a list of BLevelList entries; both start null, and the setters store the given
 * references unchanged.
 */
package com.caltaren.smp.data.model.peoplemanager;

import com.caltaren.smp.data.model.about.peoplelist.BLevelList;

import java.io.Serializable;
import java.util.List;

public class SubordinatesResult implements Serializable {
    private List<BLevelList> list;

    public List<BLevelList> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * The list reference is kept, not copied.
     */
    public void setList(List<BLevelList> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
}
