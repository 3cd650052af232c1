package com.caltaren.smp.about.login;

import java.io.Serializable;

/**
 * One remembered login: the account name and, when "remember password" was checked, its password
 * (null otherwise). The list of these is kept as JSON under "history_user_info".
 */
public class BRememberPsd implements Serializable {

    private String loginName;
    private String passWord;

    public BRememberPsd(String loginName, String passWord) {
        this.loginName = loginName;
        this.passWord = passWord;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassWord() {
        return passWord;
    }
}
