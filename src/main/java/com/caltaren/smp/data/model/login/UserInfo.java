package com.caltaren.smp.data.model.login;

import java.io.Serializable;

/**
 * 登录用户. Stored under "LoginUser" and held by SmartKittyApp; BUserInfo reads the same JSON.
 */
public class UserInfo implements Serializable {

    private int pkId;    // 用户ID
    private String username;    // 登录账号
    private String passWord;    // 登录密码, kept on the phone to check the old password when it is changed
    private String nickname;    // 姓名
    private String mobile;    // 手机号
    private String email;    // 邮箱
    private String levelId;    // 级别, a number as text ("4" 经销商)
    private String roleId;    // 角色ID
    private String roleName;    // 角色名

    public int getPkId() {
        return pkId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
