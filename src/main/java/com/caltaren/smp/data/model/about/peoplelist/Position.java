/*
 * Serializable bean holding a single role name string, which is null until setRoleName is called.
 */
package com.caltaren.smp.data.model.about.peoplelist;

import java.io.Serializable;

public class Position implements Serializable {
    String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
