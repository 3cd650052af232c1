/*
 * Wraps a reply's SList entries read-only; getSList returns the held list itself, possibly null.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of organizations/siteList.
 */
public class BSiteProvinceResult implements Serializable {

    private List<SList> sList;    // 场端

    public List<SList> getSList() {
        return sList;
    }
}
