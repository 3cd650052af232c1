/*
 * Holds one user module record as plain mutable state: each setter stores its argument unchanged
 * and each getter returns the stored value. There is no validation, and the only defaults are
 * Java's own, which are null for the strings and 0 for pkId.
 */
package com.caltaren.smp.data.model.user;

import java.io.Serializable;

public class UserModuleData implements Serializable {
    private String ico;
    /**
     * levelIds is a single String, so any list it carries stays in whatever text form the sender
     * used; nothing here splits or checks it.
     */
    private String levelIds;
    private String name;
    private String number;
    private int pkId;
    private String remark;

    public String getIco() {
        return ico;
    }

    public String getLevelIds() {
        return levelIds;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getPkId() {
        return pkId;
    }

    public String getRemark() {
        return remark;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setLevelIds(String levelIds) {
        this.levelIds = levelIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
