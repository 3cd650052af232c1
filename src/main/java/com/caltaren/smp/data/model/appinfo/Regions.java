/*
 * Serializable record of one region. It has three int fields for level, parent id and key id, plus
 * a name and a sort value, each read and written through plain accessors.
 */
package com.caltaren.smp.data.model.appinfo;

import java.io.Serializable;

public class Regions implements Serializable {
    private int level;
    private int parentId;
    private int pkId;
    private String regName;
    /**
     * Kept as a String, so comparing two values orders them as text, with "10" before "9".
     */
    private String sort;

    public int getLevel() {
        return level;
    }

    public int getParentId() {
        return parentId;
    }

    public int getPkId() {
        return pkId;
    }

    public String getRegName() {
        return regName;
    }

    public String getSort() {
        return sort;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
