/*
 * Mutable serializable holder of seven text values, each read and written through a plain getter
 * and setter pair with no checks or conversion. MissStoreList in the same package keeps a list of
 * these.
 */
package com.caltaren.smp.data.model.consultant.area.s;

import java.io.Serializable;

/**
 * Every field, the id and sort values included, is a String, so callers must parse any numeric or
 * flag content themselves, and an unset field reads null.
 */
public class MissList implements Serializable{

    private String hasRead;
    private String missFiles;
    private String missName;
    private String missRemark;
    private String missStatus;
    private String reviewMissId;
    private String sort;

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

    public String getReviewMissId() {
        return reviewMissId;
    }

    public void setReviewMissId(String reviewMissId) {
        this.reviewMissId = reviewMissId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
