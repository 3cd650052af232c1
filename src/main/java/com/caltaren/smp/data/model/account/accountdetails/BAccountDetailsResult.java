/*
 * One account's details: role, phone, name, hashed password, the sysType status code and the
 * stores the account belongs to, all exposed through getters only.
 */
package com.caltaren.smp.data.model.account.accountdetails;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of sys/getUserInfo.
 */
public class BAccountDetailsResult implements Serializable {

    private int roleId;    // 角色ID
    private String mobile;    // 手机号
    private String nickname;    // 姓名
    private String password;    // 密码 (MD5)
    private String sysType;    // "-2", "0", "1" or "2"; "1" and "2" mean the account is enabled
    private List<BStoreList> storeList;    // 所属门店

    public int getRoleId() {
        return roleId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returned as text, so callers compare strings such as "1" and "2" rather than numbers.
     */
    public String getSysType() {
        return sysType;
    }

    /**
     * Returns the list object itself, so changes a caller makes to it change this result; null
     * while the field was never filled.
     */
    public List<BStoreList> getStoreList() {
        return storeList;
    }
}
