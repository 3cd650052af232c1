/*
 * Serializable holder that pairs a user id with a verification code string. Both start null and
 * are set and read only through plain accessors.
 */
package com.caltaren.smp.data.model.about;

import java.io.Serializable;

public class BCodeResult implements Serializable {
    String userId;
    String verCode;

    public String getUserId() {
        return userId;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
