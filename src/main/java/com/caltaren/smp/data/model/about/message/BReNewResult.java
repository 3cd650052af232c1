/*
 * Serializable holder of a single list of BWarnList entries. getMList returns that same list,
 * which stays null until setMList is called.
 */
package com.caltaren.smp.data.model.about.message;

import java.io.Serializable;
import java.util.List;

public class BReNewResult implements Serializable {
    private List<BWarnList> mList;

    public List<BWarnList> getMList() {
        return mList;
    }

    public void setMList(List<BWarnList> mList) {
        this.mList = mList;
    }
}
