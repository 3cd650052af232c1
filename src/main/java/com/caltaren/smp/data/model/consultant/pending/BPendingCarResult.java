/*
 * Holds the pending car list together with two summary counts. The counts are separate ints, not
 * derived from cList, so they need not match its size.
 */
package com.caltaren.smp.data.model.consultant.pending;

import java.io.Serializable;
import java.util.List;

//返回数据结果集
public class BPendingCarResult implements Serializable {
    /**
     * Exposed as getCList/setCList, while BWaitCarResult names the accessors for its cList field
     * getcList/setcList.
     */
    private List<BPendingCarList> cList;  // 车辆列表
    /**
     * Defaults to 0 when unset, which cannot be told apart from a real zero.
     */
    private int receiveCarCount;         // 待接收车数
    private int waitDeliveryCount;     // 待交车数

    /**
     * @return 车辆列表
     */
    public List<BPendingCarList> getCList() {
        return cList;
    }

    /**
     * @return 待接收车数
     */
    public int getReceiveCarCount() {
        return receiveCarCount;
    }

    /**
     * @return 待交车数
     */
    public int getWaitDeliveryCount() {
        return waitDeliveryCount;
    }

    public void setCList(List<BPendingCarList> cList) {
        this.cList = cList;
    }

    public void setReceiveCarCount(int receiveCarCount) {
        this.receiveCarCount = receiveCarCount;
    }

    public void setWaitDeliveryCount(int waitDeliveryCount) {
        this.waitDeliveryCount = waitDeliveryCount;
    }
}
