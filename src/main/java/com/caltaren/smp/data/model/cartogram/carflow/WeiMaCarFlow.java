/*
 * Attaches a brand name to one CarFlows object, which holds the figures and lists. The nested
 * object is stored and returned by reference.
 */
package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;

/**
 * 品牌车流量数据
 */

public class WeiMaCarFlow implements Serializable{

    private String brandName;
    private CarFlows carFlows;

    public String getBrandName() {
        return brandName;
    }

    public CarFlows getCarFlows() {
        return carFlows;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCarFlows(CarFlows carFlows) {
        this.carFlows = carFlows;
    }
}
