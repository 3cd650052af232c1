/*
 * Groups two lists, BrandFlows and CarTypes, into one Serializable bean. Both lists are stored and
 * returned by reference and stay null until set.
 */
package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;
import java.util.List;

/**
 * 车流量分布车流类型车型
 */

public class CarFlowData implements Serializable{

    private List<BrandFlows> brandFlows;
    private List<CarTypes> carTypes;

    public List<BrandFlows> getBrandFlows() {
        return brandFlows;
    }

    public List<CarTypes> getCarTypes() {
        return carTypes;
    }

    public void setBrandFlows(List<BrandFlows> brandFlows) {
        this.brandFlows = brandFlows;
    }

    public void setCarTypes(List<CarTypes> carTypes) {
        this.carTypes = carTypes;
    }
}
