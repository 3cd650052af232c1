/*
 * Serializable wrapper holding a single ReAppealResult, which reads null until setReAppeal is
 * called.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;

public class ReAppealData implements Serializable {

    private ReAppealResult reAppeal;

    public ReAppealResult getReAppeal() {
        return reAppeal;
    }

    public void setReAppeal(ReAppealResult reAppeal) {
        this.reAppeal = reAppeal;
    }
}
