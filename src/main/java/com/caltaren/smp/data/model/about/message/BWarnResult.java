/*
 * Serializable holder of one BWarnList list, with the same shape as BReNewResult. getMList hands
 * back the stored reference, or null before setMList.
 */
package com.caltaren.smp.data.model.about.message;

import java.io.Serializable;
import java.util.List;

public class BWarnResult implements Serializable {
    private List<BWarnList> mList;

    public List<BWarnList> getMList() {
        return mList;
    }

    public void setMList(List<BWarnList> mList) {
        this.mList = mList;
    }
}
