/*
 * Serializable holder of four single text values plus two lists of Strings, all with plain
 * accessors.
 */
package com.caltaren.smp.data.model.consultant.handlecar;

import java.io.Serializable;
import java.util.List;

public class BHandleCarResult implements Serializable {

    /**
     * These fields have no access modifier, so any class in this package can read or change them
     * directly without going through the setters.
     */
    String carType;
    String ownerName;
    String phone;
    String plateNumber;
    /**
     * Each list is stored and returned by reference; nothing keeps phoneList and ownerList the
     * same length or aligned with the single phone and ownerName fields.
     */
    List<String> phoneList;
    List<String> ownerList;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public List<String> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<String> ownerList) {
        this.ownerList = ownerList;
    }
}
