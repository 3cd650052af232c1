/*
 * Carries the receive-step data for a car: its type, a pre-check id, a finished flag and an owner
 * list built from BReceivesList entries.
 */
package com.caltaren.smp.data.model.consultant.receives;

import java.io.Serializable;
import java.util.List;

//返回数据结果集
public class BReceivesResult implements Serializable {
    private String carType;         // 车型
    /**
     * A String flag. Any value other than "0", including null, counts as not finished under the
     * rule in its comment.
     */
    private String hasFinish;       //是否已完工“0”是，其他否
    private String preCheckId;     // 预检ID
    /**
     * Named ownerCarInfo, with accessors getOwnerCarInfo and setOwnerCarInfo, so callers use that
     * name rather than ownerList as in the other results.
     */
    private List<BReceivesList> ownerCarInfo;  // 车主列表

    /**
     * @return 车型
     */
    public String getCarType() {
        return carType;
    }

    /**
     * @return 是否已完工“0”是，其他否
     */
    public String getHasFinish() {
        return hasFinish;
    }

    /**
     * @return 车主列表
     */
    public List<BReceivesList> getOwnerCarInfo() {
        return ownerCarInfo;
    }

    /**
     * @return 预检ID
     */
    public String getPreCheckId() {
        return preCheckId;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setHasFinish(String hasFinish) {
        this.hasFinish = hasFinish;
    }

    public void setOwnerCarInfo(List<BReceivesList> ownerCarInfo) {
        this.ownerCarInfo = ownerCarInfo;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }
}
