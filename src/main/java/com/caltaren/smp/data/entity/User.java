/*
 * Mutable holder for a login name, a password and a customcode value. The constructor fills all
 * three, and each one can then be read or replaced through its getter and setter.
 */
package com.caltaren.smp.data.entity;

public class User {

    private String loginName;
    private String pwd;
    private String customcode;

    public User(String loginName, String pwd, String customcode) {
        this.loginName = loginName;
        this.pwd = pwd;
        this.customcode = customcode;
    }

    public String getCustomcode() {
        return customcode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setCustomcode(String customcode) {
        this.customcode = customcode;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        // The output has the form User{loginName='a', pwd='b', customcode='c'}, so the password
        // appears in plain text, and a null field prints as null inside the quotes.
        return "User{" +
                "loginName='" + loginName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", customcode='" + customcode + '\'' +
                '}';
    }
}
