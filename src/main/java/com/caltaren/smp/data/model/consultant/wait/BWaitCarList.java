/*
 * Describes one waiting car: plate, owner, waiting time, entry time, store id and the pre-check id
 * it is tied to. All fields are Strings that stay null until set, and it is the element type of
 * BWaitCarResult's list.
 */
package com.caltaren.smp.data.model.consultant.wait;

import java.io.Serializable;

//等待车列表
public class BWaitCarList implements Serializable {
    /**
     * Returned by getPreCheckId and kept as a String, like preCheckId in BReceivesResult.
     */
    private String preCheckId;

    private String plateNumber; // 车牌号码
    private String carOwner;    // 车主姓名
    /**
     * Held as text and not computed from enterTime here, so this class does not keep the two
     * values in step.
     */
    private String waitTime;    // 车已等待时间
    private String enterTime;    // 车进店时间
    private String storeId;    //餐位ID

    /**
     * @return 车主姓名
     */
    public String getCarOwner() {
        return carOwner;
    }

    /**
     * @return 车进店时间
     */
    public String getEnterTime() {
        return enterTime;
    }

    /**
     * @return 车牌号码
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * @return 车预检ID
     */
    public String getPreCheckId() {
        return preCheckId;
    }

    /**
     * 餐位ID
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * @return 等待时间
     */
    public String getWaitTime() {
        return waitTime;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }
}
