/*
 * Holds appealReason and appealFiles text, a storeMissId string and a list of CompositeList items.
 * HandleInfoResult wraps one instance of this class.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class HandleInfo implements Serializable {

    private String appealReason;
    /**
     * appealFiles is one String, and nothing here parses or splits it.
     */
    private String appealFiles;
    private String storeMissId;
    /**
     * Stored as given, so it may be null.
     */
    private List<CompositeList> compositeList;

    public String getAppealFiles() {
        return appealFiles;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public List<CompositeList> getCompositeList() {
        return compositeList;
    }

    public String getStoreMissId() {
        return storeMissId;
    }

    public void setAppealFiles(String appealFiles) {
        this.appealFiles = appealFiles;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public void setCompositeList(List<CompositeList> compositeList) {
        this.compositeList = compositeList;
    }

    public void setStoreMissId(String storeMissId) {
        this.storeMissId = storeMissId;
    }


}
