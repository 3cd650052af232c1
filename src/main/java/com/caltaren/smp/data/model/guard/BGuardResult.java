/*
 * Wraps a list of BGuardList rows: setPList stores the reference as given, and getPList returns
 * that same list, which is null until set.
 */
package com.caltaren.smp.data.model.guard;

import java.io.Serializable;
import java.util.List;

public class BGuardResult implements Serializable {

    private List<BGuardList> pList;

    public List<BGuardList> getPList() {
        return pList;
    }

    public void setPList(List<BGuardList> pList) {
        this.pList = pList;
    }

}
