/*
 * Serializable holder for one role: its id, name, user count and store id, all kept as strings,
 * plus a list of UserBean entries. The list field starts as an empty ArrayList, so the getter
 * returns a list until setRoleBeanList replaces it; that setter stores the caller's reference
 * itself rather than a copy.
 */
package com.caltaren.smp.personnel.adapter.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoleBean implements Serializable {

    private String roleId;
    private String name;
    private String userCount;
    private String storeId;
    private List<UserBean> mRoleBeanList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<UserBean> getRoleBeanList() {
        return mRoleBeanList;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleBeanList(List<UserBean> roleBeanList) {
        mRoleBeanList = roleBeanList;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
