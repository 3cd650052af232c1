/*
 * Describes one owner by name and int id, with a list of phones. It is the element type of
 * BReceivesResult's owner list and has the same fields as BOwnerList.
 */
package com.caltaren.smp.data.model.consultant.receives;

import java.io.Serializable;
import java.util.List;

//车主列表
public class BReceivesList implements Serializable {
    private String ownerName;      // 车主姓名
    private int ownerId;    // 车主ID
    /**
     * BPhoneList resolves to the class in this receives package, which is a different type from
     * the one BOwnerList uses.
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
