/*
 * Wraps a single list of BRecord in plist, set and read as a plain reference.
 */
package com.caltaren.smp.data.model.consultant;

import java.io.Serializable;
import java.util.List;

public class BRecordList implements Serializable {

    private List<BRecord> plist;

    public List<BRecord> getPlist() {
        return plist;
    }

    public void setPlist(List<BRecord> plist) {
        this.plist = plist;
    }
}
