/*
 * Carries one int count; because it is a primitive, an unset value reads 0, the same as a real
 * zero.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;

public class ApperlNumberResult implements Serializable {

    private int appealNumber;

    public int getAppealNumber() {
        return appealNumber;
    }

    public void setAppealNumber(int appealNumber) {
        this.appealNumber = appealNumber;
    }
}
