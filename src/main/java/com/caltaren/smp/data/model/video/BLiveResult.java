/*
 * Wraps a list of BLive entries; the getter hands back the same list reference that was set, or
 * null if none was set.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;
import java.util.List;

public class BLiveResult implements Serializable {
    private List<BLive> uList;

    public List<BLive> getuList() {
        return uList;
    }

    public void setuList(List<BLive> uList) {
        this.uList = uList;
    }
}
