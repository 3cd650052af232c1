/*
 * Serializable record of five text values and one int, read and written through plain accessors.
 * QuotaList in this package holds a list of these, and Java resolves that reference to this class
 * rather than to the class of the same name in area.s.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;

public class MissList implements Serializable {

    private String hasRead;
    private String missFiles;
    private String missName;
    private String missRemark;
    private String missStatus;
    /**
     * Unlike the text fields, this is an int: an unset id reads 0 rather than null, so 0 cannot
     * mark a missing value apart from a real id of 0.
     */
    private int missStoreId;

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getMissFiles() {
        return missFiles;
    }

    public void setMissFiles(String missFiles) {
        this.missFiles = missFiles;
    }

    public String getMissName() {
        return missName;
    }

    public void setMissName(String missName) {
        this.missName = missName;
    }

    public String getMissRemark() {
        return missRemark;
    }

    public void setMissRemark(String missRemark) {
        this.missRemark = missRemark;
    }

    public String getMissStatus() {
        return missStatus;
    }

    public void setMissStatus(String missStatus) {
        this.missStatus = missStatus;
    }

    public int getMissStoreId() {
        return missStoreId;
    }

    public void setMissStoreId(int missStoreId) {
        this.missStoreId = missStoreId;
    }
}
