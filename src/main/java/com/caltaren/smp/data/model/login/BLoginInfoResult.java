/*
 * Carries two lists from a login result: iList of BEventTpeList and sList of BBelongStore. Both
 * are stored and returned by reference with no checks, and both stay null until set.
 */
package com.caltaren.smp.data.model.login;

import java.io.Serializable;
import java.util.List;

public class BLoginInfoResult implements Serializable {
    private List<BEventTpeList> iList;
    private List<BBelongStore> sList;

    public List<BEventTpeList> getiList() {
        return iList;
    }

    public List<BBelongStore> getsList() {
        return sList;
    }

    public void setiList(List<BEventTpeList> iList) {
        this.iList = iList;
    }

    public void setsList(List<BBelongStore> sList) {
        this.sList = sList;
    }
}
