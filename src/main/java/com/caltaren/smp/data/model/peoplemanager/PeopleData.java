/*
 * One role member: pkId has no setter and stays as filled, while role, name and phone have setters
 * so the record can be edited in place.
 */
package com.caltaren.smp.data.model.peoplemanager;

import java.io.Serializable;

/**
 * One member of a role.
 */
public class PeopleData implements Serializable {

    private int pkId;    // 用户ID
    private int roleId;    // 角色ID
    private String nickname;    // 姓名
    private String mobile;    // 手机号

    public int getPkId() {
        return pkId;
    }

    public int getRoleId() {
        return roleId;
    }

    /**
     * Changes the role only on this object; nothing in this class sends the change anywhere.
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
