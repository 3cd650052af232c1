/*
 * Describes one owner by name and numeric id, with a list of phone entries. It is the element type
 * of BOwnerResult's owner list.
 */
package com.caltaren.smp.data.model.consultant.owner;

import java.io.Serializable;
import java.util.List;

//车主列表
public class BOwnerList implements Serializable {
    private String ownerName;      // 车主姓名
    /**
     * An int, so an owner whose id was never set reads as 0 rather than null.
     */
    private int ownerId;    // 车主ID
    /**
     * BPhoneList has no import, so it resolves to the class in this owner package.
     */
    private List<BPhoneList> phoneList; // 手机号列表

    /**
     * @return 车主ID
     */
    public int getOwnerId() {
        return ownerId;
    }

    /**
     * @return 车主姓名
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * @return 手机号列表
     */
    public List<BPhoneList> getPhoneList() {
        return phoneList;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPhoneList(List<BPhoneList> phoneList) {
        this.phoneList = phoneList;
    }
}
