/*
 * Holds a store's basic information: location codes, phone numbers, manager names and email,
 * status strings, several numeric identifiers and audit stamps. It only stores and returns values,
 * and no setter validates, trims or derives anything, so every int reads 0 and every String reads
 * null until set. Fields sit both above and below the accessors, which does not affect behaviour.
 */
package com.caltaren.smp.data.model.store;

import java.io.Serializable;

/**
 * 门店基本信息
 */

public class UserStoreData implements Serializable{
    /**
     * address and fAddress are separate fields with separate accessors, and setting one never
     * changes the other.
     */
    private String address;
    /**
     * brandId and cityId are ints, while countyId and privinceId are Strings, so callers combining
     * location codes must handle both types.
     */
    private int brandId;
    private int cityId;
    /**
     * cityLevel is a String next to the int cityId, and the two are set independently.
     */
    private String cityLevel;
    private String countyId;
    private String createTime;
    private String creator;
    private String fAddress;
    /**
     * fstatus and status are independent strings, and nothing here keeps them consistent.
     */
    private String fstatus;
    private String haseeTel;

    public String getAddress() {
        return address;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCityId() {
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

    public String getFstatus() {
        return fstatus;
    }

    public String getHaseeTel() {
        return haseeTel;
    }

    /**
     * id, storeId, siteId and ulkStoreId are separate ints, and no link between them is checked
     * here. An unset one reads 0, which a caller cannot tell apart from a real 0.
     */
    public int getId() {
        return id;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    /**
     * lastTime and createTime are Strings, so nothing here orders them or checks that an edit
     * follows creation.
     */
    public String getLastTime() {
        return lastTime;
    }

    public String getLittleManager() {
        return littleManager;
    }

    /**
     * Phone and mobile numbers are kept as Strings, so leading zeros and separators survive, and
     * no format is checked.
     */
    public String getMarketTel() {
        return marketTel;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * openYear is a String, not a number, so comparing years needs parsing by the caller.
     */
    public String getOpenYear() {
        return openYear;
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

    public int getSiteId() {
        return siteId;
    }

    public String getSiteManager() {
        return siteManager;
    }

    public String getSourceBlock() {
        return sourceBlock;
    }

    /**
     * stationCount is stored as given, and a negative value would be accepted.
     */
    public int getStationCount() {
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
     * The accessors for fAddress and the s-prefixed fields keep a lowercase letter after get/set,
     * so bean introspection derives names such as fAddress and sCode. Renaming one to getFAddress
     * would change the derived name to FAddress.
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

    /**
     * The email is stored as plain text with no format check.
     */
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

    public void setCityId(int cityId) {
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

    public void setPrivinceId(String privinceId) {
        this.privinceId = privinceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setStationCount(int stationCount) {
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

    /**
     * These fields back the accessors above, and Java resolves them regardless of their position
     * in the class.
     */
    private int id;
    private String lastEditor;
    private String lastTime;
    private String littleManager;
    private String marketTel;
    private String mobile;
    private String openYear;
    private String privinceId;
    private String remark;
    private String salesTel;
    private int siteId;
    private String siteManager;
    private String sourceBlock;
    private int stationCount;
    private String status;
    private int storeId;
    private String storeTel;
    private String storeType;
    private int ulkStoreId;
    private String sCode;
    private String sManager;
    private String sManagerEmail;
    private String sName;
}
