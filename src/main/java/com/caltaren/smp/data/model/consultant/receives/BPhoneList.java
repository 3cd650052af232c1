package com.caltaren.smp.data.model.consultant.receives;

import java.io.Serializable;

/**
 * One phone number of a car owner.
 */
public class BPhoneList implements Serializable {

    private String ownerName;    // 车主姓名
    private String ownerPhone;    // 手机号

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }
}
