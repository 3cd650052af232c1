package com.caltaren.smp.data.model.common;

import java.io.Serializable;

/**
 * One site (area) of a brand in the store picker.
 */
public class BBrand implements Serializable {

    private String name;    // 名称

    public String getName() {
        return name;
    }
}
