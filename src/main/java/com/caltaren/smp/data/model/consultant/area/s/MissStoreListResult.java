/*
 * Top-level serializable wrapper holding a list of MissStoreList groups, so the nesting runs
 * result, then group, then MissList entries.
 */
package com.caltaren.smp.data.model.consultant.area.s;

import java.io.Serializable;
import java.util.List;

public class MissStoreListResult implements Serializable {

    private List<MissStoreList> missStoreList;

    public List<MissStoreList> getMissStoreList() {
        return missStoreList;
    }

    public void setMissStoreList(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }
}
