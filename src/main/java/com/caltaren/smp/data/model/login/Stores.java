/*
 * Holds a full store record as a plain bean: mostly strings plus five int ids, with a getter and
 * setter for each value. Five fields each have two accessor pairs that differ only in the case of
 * the letter after get or set: fAddress, sCode, sManager, sManagerEmail and sName. Both pairs read
 * and write the same field. No equals or hashCode is overridden, so two Stores objects are equal
 * only when they are the same instance, unlike BBelongStore.
 */
package com.caltaren.smp.data.model.login;

import java.io.Serializable;

public class Stores implements Serializable {
    private String address;
    /**
     * brandId, id, siteId, storeId and ulkStoreId are ints. Unset values read 0, so a 0 that was
     * set cannot be told from one never set.
     */
    private int brandId;
    /**
     * cityId, countyId and privincId stay strings even though brandId and siteId are ints.
     * BBelongStore keeps brandId, siteId and id as strings, so comparing ids across the two types
     * needs a conversion such as String.valueOf(id).
     */
    private String cityId;
    private String cityLevel;
    private String countyId;
    /**
     * Time and year values such as createTime, lastTime and openYear are raw strings, and nothing
     * here parses or validates them.
     */
    private String createTime;
    private String creator;
    private String fAddress;
    private String fstatus;
    private String haseeTel;
    private int id;
    private String lastEditor;
    private String lastTime;
    private String littleManager;
    private String marketTel;
    private String mobile;
    private String openYear;
    private String privincId;
    private String remark;
    private String sCode;
    private String sManager;
    private String sManagerEmail;
    private String sName;
    private String salesTel;
    private int siteId;
    private String siteManager;
    private String sourceBlock;
    /**
     * stationCount is a string, not a number, so any arithmetic on it needs parsing first.
     */
    private String stationCount;
    private String status;
    private int storeId;
    private String storeTel;
    private String storeType;
    private int ulkStoreId;

    public String getAddress() {
        return address;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityLevel() {
        return cityLevel;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * getFAddress and getfAddress return the same field. A value set through setFAddress is read
     * back by getfAddress, and the other way round.
     */
    public String getFAddress() {
        return fAddress;
    }

    public String getFstatus() {
        return fstatus;
    }

    public String getHaseeTel() {
        return haseeTel;
    }

    /**
     * id and storeId are separate ints, so setting one does not change the other.
     */
    public int getId() {
        return id;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLittleManager() {
        return littleManager;
    }

    public String getMarketTel() {
        return marketTel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenYear() {
        return openYear;
    }

    public String getPrivincId() {
        return privincId;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The upper-case pairs such as getSCode and setSCode share their fields with the lower-case
     * pairs further down. Updating through either name changes what both return.
     */
    public String getSCode() {
        return sCode;
    }

    public String getSManager() {
        return sManager;
    }

    public String getSManagerEmail() {
        return sManagerEmail;
    }

    public String getSName() {
        return sName;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteManager() {
        return siteManager;
    }

    public String getSourceBlock() {
        return sourceBlock;
    }

    public String getStationCount() {
        return stationCount;
    }

    public String getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getStoreType() {
        return storeType;
    }

    public int getUlkStoreId() {
        return ulkStoreId;
    }

    /**
     * This lower-case accessor group duplicates getFAddress, getSCode, getSManager,
     * getSManagerEmail and getSName. Because both groups return the same fields, they always
     * agree.
     */
    public String getfAddress() {
        return fAddress;
    }

    public String getsCode() {
        return sCode;
    }

    public String getsManager() {
        return sManager;
    }

    public String getsManagerEmail() {
        return sManagerEmail;
    }

    public String getsName() {
        return sName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityLevel(String cityLevel) {
        this.cityLevel = cityLevel;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public void setHaseeTel(String haseeTel) {
        this.haseeTel = haseeTel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLittleManager(String littleManager) {
        this.littleManager = littleManager;
    }

    public void setMarketTel(String marketTel) {
        this.marketTel = marketTel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenYear(String openYear) {
        this.openYear = openYear;
    }

    public void setPrivincId(String privincId) {
        this.privincId = privincId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSCode(String sCode) {
        this.sCode = sCode;
    }

    public void setSManager(String sManager) {
        this.sManager = sManager;
    }

    public void setSManagerEmail(String sManagerEmail) {
        this.sManagerEmail = sManagerEmail;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSiteManager(String siteManager) {
        this.siteManager = siteManager;
    }

    public void setSourceBlock(String sourceBlock) {
        this.sourceBlock = sourceBlock;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setUlkStoreId(int ulkStoreId) {
        this.ulkStoreId = ulkStoreId;
    }

    /**
     * These setters overwrite the same fields as setFAddress, setSCode, setSManager,
     * setSManagerEmail and setSName. Whichever of the two is called last wins.
     */
    public void setfAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public void setsManager(String sManager) {
        this.sManager = sManager;
    }

    public void setsManagerEmail(String sManagerEmail) {
        this.sManagerEmail = sManagerEmail;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
