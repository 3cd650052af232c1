/*
 * Holds one region record like BCity, plus a list of BCity held in LevelTwo. The constructor sets
 * all six fields at once, and the setters can replace any of them later.
 */
package com.caltaren.smp.data.model.city;

import java.io.Serializable;
import java.util.ArrayList;

public class BProvince implements Serializable {

    /**
     * 省份id
     */
    private int id;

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
     * Kept by reference: the constructor, getter and setter pass the same ArrayList through
     * unchanged, so changes a caller makes to that list show up here too.
     */
    private ArrayList<BCity> LevelTwo;

    /**
     * Assigns each argument straight to its field with no null or range checks. If levelTwo is
     * null, getLevelTwo returns null.
     */
    public BProvince(int id, int level, String parentId, String regName, String sort, ArrayList<BCity> levelTwo) {
        this.id = id;
        this.level = level;
        this.parentId = parentId;
        this.regName = regName;
        this.sort = sort;
        LevelTwo = levelTwo;
    }

    /**
     * Unlike BCity, the field behind getId here is itself named id.
     */
    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<BCity> getLevelTwo() {
        return LevelTwo;
    }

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
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelTwo(ArrayList<BCity> levelTwo) {
        LevelTwo = levelTwo;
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
