/*
 * Wraps a list of MissStoreList entries in missStoreList, stored and returned as the same
 * reference and null until set.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class MissStoreResult implements Serializable {

    private List<MissStoreList> missStoreList;

    public List<MissStoreList> getMissStoreList() {
        return missStoreList;
    }

    public void setMissStoreList(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }
}
