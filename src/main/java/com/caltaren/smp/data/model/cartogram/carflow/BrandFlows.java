/*
 * Pairs a brand name with a list of HourFlows entries, and CarFlowData holds a list of these.
 */
package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌分时车流量信息
 */

public class BrandFlows implements Serializable{

    /**
     * brandName : 品牌名称
     * hourFlows : 每小时的进出车流量
     */

    private String brandName;
    /**
     * The list reference is stored and returned as is, so outside changes to that list show here.
     */
    private List<HourFlows> hourFlows;

    public String getBrandName() {
        return brandName;
    }

    public List<HourFlows> getHourFlows() {
        return hourFlows;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setHourFlows(List<HourFlows> hourFlows) {
        this.hourFlows = hourFlows;
    }
}
