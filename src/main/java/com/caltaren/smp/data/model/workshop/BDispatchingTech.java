package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;

/**
 * One technician of a dispatch.
 */
public class BDispatchingTech implements Serializable {

    private String techId;    // 技师ID
    private String techName;    // 技师姓名

    public String getTechId() {
        return techId;
    }

    public String getTechName() {
        return techName;
    }
}
