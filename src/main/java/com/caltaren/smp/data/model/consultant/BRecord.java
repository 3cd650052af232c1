/*
 * Holds one record of twelve values with a getter and setter for each. Every value is a String
 * except precheckId, which is an Integer. The values are the owner name and phone, the plate
 * number, and strings such as dispatch, work, finish, precheck, enter and deliver, with enterTime
 * and deliverTime beside the last two.
 */
package com.caltaren.smp.data.model.consultant;

import java.io.Serializable;

public class BRecord implements Serializable {

    private String ownerName;
    private String plateNumber;
    private String dispatch;
    /**
     * Times are kept as plain strings. Nothing here parses or checks their format, so comparing
     * two of them compares text unless a caller parses them first.
     */
    private String enterTime;
    private String deliver;
    private String deliverTime;
    private String work;
    /**
     * A boxed Integer, so it is null when unset. Unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer precheckId;
    private String ownerPhone;
    private String finish;
    private String precheck;
    private String enter;

    public String getDeliver() {
        return deliver;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getDispatch() {
        return dispatch;
    }

    public String getEnter() {
        return enter;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getFinish() {
        return finish;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPrecheck() {
        return precheck;
    }

    /**
     * Returns the stored Integer as is, null included.
     */
    public Integer getPrecheckId() {
        return precheckId;
    }

    public String getWork() {
        return work;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPrecheck(String precheck) {
        this.precheck = precheck;
    }

    public void setPrecheckId(Integer precheckId) {
        this.precheckId = precheckId;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
