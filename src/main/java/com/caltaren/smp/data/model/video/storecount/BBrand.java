package com.caltaren.smp.data.model.video.storecount;

import java.io.Serializable;

/**
 * One brand with its store count.
 */
public class BBrand implements Serializable {

    private String organizationId;    // 品牌ID
    private String name;    // 品牌名
    private int storeCount;    // 门店数

    public String getOrganizationId() {
        return organizationId;
    }

    public String getName() {
        return name;
    }

    public int getStoreCount() {
        return storeCount;
    }
}
