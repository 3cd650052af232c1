/*
 * Describes one store together with its devices: dList holds BDevice entries, and the three phone
 * fields match those in BPhone. The accessors store and return references directly, so the device
 * list is shared with whoever set it or reads it.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;
import java.util.List;

public class BStore implements Serializable {
    /**
     * dList stays null until setdList is called, so code that iterates getdList must handle null.
     */
    private List<BDevice> dList;
    private String haseeTel;
    private String marketTel;
    private String sName;
    private String salesTel;
    private String storeCode;
    private String storeId;

    public String getHaseeTel() {
        return haseeTel;
    }

    public String getMarketTel() {
        return marketTel;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public List<BDevice> getdList() {
        return dList;
    }

    public String getsName() {
        return sName;
    }

    public void setHaseeTel(String haseeTel) {
        this.haseeTel = haseeTel;
    }

    public void setMarketTel(String marketTel) {
        this.marketTel = marketTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setdList(List<BDevice> dList) {
        this.dList = dList;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
