/*
 * Wraps a list of BBrand entries; getOList returns the stored reference unchanged, or null before
 * setOList is called.
 */
package com.caltaren.smp.data.model.video.storecount;

import java.io.Serializable;
import java.util.List;

public class BBrandList implements Serializable {
    private List<BBrand> oList;

    public List<BBrand> getOList() {
        return oList;
    }

    public void setOList(List<BBrand> oList) {
        this.oList = oList;
    }
}
