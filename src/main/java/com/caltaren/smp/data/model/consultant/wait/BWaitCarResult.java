/*
 * Holds the waiting car list with two counts. Unlike in BPendingCarResult, the counts here are
 * Strings, so they can be null and must be parsed before any arithmetic.
 */
package com.caltaren.smp.data.model.consultant.wait;

import java.io.Serializable;
import java.util.List;

//返回到数据结果集
public class BWaitCarResult implements Serializable {
    private String receiveCarCount;      // 待接收车数
    private String waitDeliveryCount;     // 待交车数
    /**
     * Its accessors are getcList and setcList with a lowercase c, matching the field name.
     */
    private List<BWaitCarList> cList;

    /**
     * @return 待接收车数
     */
    public String getReceiveCarCount() {
        return receiveCarCount;
    }

    /**
     * @return 待交车数
     */
    public String getWaitDeliveryCount() {
        return waitDeliveryCount;
    }

    /**
     * @return 列表
     */
    public List<BWaitCarList> getcList() {
        return cList;
    }

    public void setReceiveCarCount(String receiveCarCount) {
        this.receiveCarCount = receiveCarCount;
    }

    public void setWaitDeliveryCount(String waitDeliveryCount) {
        this.waitDeliveryCount = waitDeliveryCount;
    }

    public void setcList(List<BWaitCarList> cList) {
        this.cList = cList;
    }
}
