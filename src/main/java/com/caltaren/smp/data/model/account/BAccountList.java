/*
 * One account row: the numeric id is read-only, while name, phone and role have setters so a
 * caller can overwrite them on an existing row.
 */
package com.caltaren.smp.data.model.account;

import java.io.Serializable;

/**
 * One account of sys/getUserList.
 */
public class BAccountList implements Serializable {

    private int id;    // 账号ID
    private String nickName;    // 姓名
    private String mobile;    // 手机号
    private String roleName;    // 角色名

    /**
     * There is no setter for id, so it keeps whatever value the row was filled with, and 0 when
     * none was given.
     */
    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
