/*
 * Serializable holder of four text values with plain accessors and no validation or parsing.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;

public class LoseDetailsResult implements Serializable {

    /**
     * Despite the plural name, this is one String; how several values would be packed into it is
     * not set by this class.
     */
    private String appealFilePaths;
    private String appealReason;
    /**
     * Same single-String form as appealFilePaths, with the same packing left to callers.
     */
    private String missFilePaths;
    private String missRemark;

    public String getAppealFilePaths() {
        return appealFilePaths;
    }

    public void setAppealFilePaths(String appealFilePaths) {
        this.appealFilePaths = appealFilePaths;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getMissFilePaths() {
        return missFilePaths;
    }

    public void setMissFilePaths(String missFilePaths) {
        this.missFilePaths = missFilePaths;
    }

    public String getMissRemark() {
        return missRemark;
    }

    public void setMissRemark(String missRemark) {
        this.missRemark = missRemark;
    }
}
