/*
 * Wraps a list of BTrainer plans. The list starts null, and the setter keeps the given reference.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTrainerResult implements Serializable {

    private List<BTrainer> pList;

    public List<BTrainer> getpList() {
        return pList;
    }

    public void setpList(List<BTrainer> pList) {
        this.pList = pList;
    }
}
