package com.caltaren.smp.data.model.login;

import java.io.Serializable;

/**
 * Reply of system/login.
 */
public class BLoginResult implements Serializable {

    private UserInfo userInfo;    // 登录用户
    private String token;    // 会话凭证, sent back on later requests

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }
}
