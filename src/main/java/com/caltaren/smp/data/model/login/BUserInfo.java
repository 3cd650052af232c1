package com.caltaren.smp.data.model.login;

/**
 * The stored "LoginUser" as PersonalDataActivity reads it. LoginActiviy writes that key as a
 * UserInfo, so this is the same bean under the name the profile screen uses.
 */
public class BUserInfo extends UserInfo {
}
