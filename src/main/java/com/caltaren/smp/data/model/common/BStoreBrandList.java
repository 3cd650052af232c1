/*
 * Pairs a brand id and name, both strings, with a siteList of BBrand, each stored and returned
 * exactly as given.
 */
package com.caltaren.smp.data.model.common;

import java.io.Serializable;
import java.util.List;

public class BStoreBrandList implements Serializable {

    private String brandId;
    private String brandName;
    /**
     * Null until setSiteList is called, so code that iterates it must allow for that.
     */
    private List<BBrand> siteList;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<BBrand> getSiteList() {
        return siteList;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setSiteList(List<BBrand> siteList) {
        this.siteList = siteList;
    }
}
