/*
 * Serializable holder of an active flag and an int check value, with plain getters and setters.
 */
package com.caltaren.smp.intelligent.report.fragment.adapter;

import java.io.Serializable;

public class FalseData implements Serializable {

    boolean active;

    int check;

    public int getCheck() {
        return check;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
