/*
 * Serializable holder for a list of BPeopleLevelResult, each of which holds a type and a
 * BLevelList list, giving two nested levels.
 */
package com.caltaren.smp.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPersonResult implements Serializable {
    List<BPeopleLevelResult> personlist;

    public List<BPeopleLevelResult> getPersonlist() {
        return personlist;
    }

    public void setPersonlist(List<BPeopleLevelResult> personlist) {
        this.personlist = personlist;
    }
}
