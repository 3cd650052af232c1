/*
 * Holds one region record as plain mutable fields (a numeric id, a level, a parent id, a name and
 * a sort value), each read and written through a getter and setter pair with no checks.
 */
package com.caltaren.smp.data.model.city;

import java.io.Serializable;

public class BCity implements Serializable {

    /**
     * id
     */
    private int pkId;

    /**
     * 层级
     */
    private int level;

    /**
     * 上一级id
     */
    private String parentId;

    /**
     * 区域名称
     */
    private String regName;

    /**
     * 排序
     */
    private String sort;

    /**
     * Reads the field pkId. The accessor pair is named getId/setId, so bean-style property tools
     * see "id" here, not the field name.
     */
    public int getId() {
        return pkId;
    }

    public int getLevel() {
        return level;
    }

    /**
     * parentId is a String while the id is an int, so matching a record to its parent needs a
     * conversion.
     */
    public String getParentId() {
        return parentId;
    }

    public String getRegName() {
        return regName;
    }

    public String getSort() {
        return sort;
    }

    public void setId(int id) {
        this.pkId = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
