/*
 * Holds one store record from a login response as strings, with a getter and setter per field.
 * Identity rests on id alone, because equals and hashCode compare only that field. No other field
 * value ever affects equality or hashing.
 */
package com.caltaren.smp.data.model.login;

import java.io.Serializable;

public class BBelongStore implements Serializable {
    private String address;
    private String brandId;
    private String cityId;
    /**
     * fstatus and status are two separate string fields, and each is set and read only through its
     * own accessors.
     */
    private String fstatus;
    private String haseeTel;
    private String id;
    private String marketTel;
    private String mobile;
    private String privinceId;
    private String remark;
    private String salesTel;
    private String siteId;
    private String status;

    /**
     * fAddress, sCode, sName and sManager have accessors with a lowercase letter after get or set,
     * such as getsCode, unlike the other fields.
     */
    private String fAddress;
    private String sCode;
    private String sName;
    private String sManager;

    public String getAddress() {
        return address;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getFstatus() {
        return fstatus;
    }

    public String getHaseeTel() {
        return haseeTel;
    }

    public String getId() {
        return id;
    }

    public String getMarketTel() {
        return marketTel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrivinceId() {
        return privinceId;
    }

    public String getRemark() {
        return remark;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStatus() {
        return status;
    }

    public String getfAddress() {
        return fAddress;
    }

    public String getsCode() {
        return sCode;
    }

    public String getsManager() {
        return sManager;
    }

    public String getsName() {
        return sName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public void setHaseeTel(String haseeTel) {
        this.haseeTel = haseeTel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarketTel(String marketTel) {
        this.marketTel = marketTel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPrivinceId(String privinceId) {
        this.privinceId = privinceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setfAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public void setsManager(String sManager) {
        this.sManager = sManager;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * Records of the same store are equal, so a store picked before its list was reloaded (new records) is
     * still found in the selection.
     */
    @Override
    public boolean equals(Object o) {
        // A record with a null id equals nothing, not even itself, because the null check comes
        // before any comparison. Two records with id "12" and different names are equal. The
        // instanceof test returns false for a null argument instead of throwing.
        return o instanceof BBelongStore && id != null && id.equals(((BBelongStore) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0. Equal records always share the same non-null id, so they also share
        // a hash, which keeps hash sets and maps consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
