/*
 * Holds one record with creation and edit stamps, two flags, several identifiers, a user count and
 * a list of PeopleData. Every value is stored and returned unchanged. No field is validated or
 * derived, so userCount is not tied to the list size.
 */
package com.caltaren.smp.data.model.peoplemanager;

import java.io.Serializable;
import java.util.List;

public class PeopleResultData implements Serializable {
    /**
     * Times are plain strings; nothing here parses them, so any ordering or format check falls to
     * the caller.
     */
    private String createTime;
    private String creator;
    /**
     * hasSystemRole and isActive are strings rather than booleans, so callers compare their text,
     * and an unset value reads as null, not false.
     */
    private String hasSystemRole;
    private String isActive;
    private String lastEditor;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getHasSystemRole() {
        return hasSystemRole;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }

    /**
     * This accessor pair exposes the list as the property people, while the field is named
     * mPeople, so accessor-based and field-based mapping see different names.
     */
    public List<PeopleData> getPeople() {
        return mPeople;
    }

    public String getRemark() {
        return remark;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHasSystemRole(String hasSystemRole) {
        this.hasSystemRole = hasSystemRole;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeople(List<PeopleData> people) {
        mPeople = people;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * These fields are declared after the accessors, and Java field access does not depend on
     * declaration order.
     */
    private String lastTime;
    private int levelId;
    private String name;
    private List<PeopleData>mPeople;
    private String remark;
    private int roleId;
    private  String status;
    private String storeId;
    private int userCount;
}
