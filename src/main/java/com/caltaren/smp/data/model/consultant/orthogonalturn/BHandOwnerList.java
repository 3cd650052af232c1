/*
 * Holds one owner entry: a name, a car type and that owner's phone numbers, set through setters
 * and read through getters. It is the element type of BHandResult's owner list.
 */
package com.caltaren.smp.data.model.consultant.orthogonalturn;

import java.io.Serializable;
import java.util.List;

//车主列表
public class BHandOwnerList implements Serializable {
    private String ownerName;      // 车主姓名
    private String carType;        // 车型
    private List<BHandPhoneList> phoneList; // 手机号列表

    /**
     * @return 车型
     */
    public String getCarType() {
        return carType;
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
    public List<BHandPhoneList> getPhoneList() {
        // Returns the stored list reference itself, so changes the caller makes to it show up
        // here. It is null until setPhoneList is called.
        return phoneList;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPhoneList(List<BHandPhoneList> phoneList) {
        this.phoneList = phoneList;
    }
}
