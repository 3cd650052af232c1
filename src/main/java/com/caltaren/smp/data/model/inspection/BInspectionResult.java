/*
 * Wraps a list of BInspectionList rows: setPList keeps the reference as given, and getPList
 * returns that same list, which is null until set.
 */
package com.caltaren.smp.data.model.inspection;

import java.io.Serializable;
import java.util.List;

public class BInspectionResult implements Serializable {

    private List<BInspectionList> pList;

    public List<BInspectionList> getPList() {
        return pList;
    }

    public void setPList(List<BInspectionList> pList) {
        this.pList = pList;
    }

}
