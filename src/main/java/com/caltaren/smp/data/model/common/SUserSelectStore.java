/*
 * Records the brand, site, province, city and stores one user picked, each level kept as a name
 * with its id, and tied to that user by userName. Only userName and storeIds can be read back
 * through getters. The other fields are write-only here, so their values leave the object only
 * when it is written out as a whole, such as when it is stored.
 */
package com.caltaren.smp.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * A user's saved store choice, kept as a list under "user_store_select".
 */
public class SUserSelectStore implements Serializable {

    private String userName;    // 登录账号 the choice belongs to
    private String brandName;
    private String brandId;
    private String siteName;
    private String siteId;
    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    private List<String> storeIds;    // 所选门店ID

    /**
     * The key that ties one entry of the stored list to one account.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public List<String> getStoreIds() {
        return storeIds;
    }

    /**
     * Keeps the list it is given, not a copy, so later changes to that list show up here too.
     */
    public void setStoreIds(List<String> storeIds) {
        this.storeIds = storeIds;
    }
}
