package com.caltaren.smp.data.model.cartogram.carflow;

import java.io.Serializable;

/**
 * Repeat plates of one day, in step with TotalFlows.
 */
public class RepeatPlateNumberFlows implements Serializable {

    private int count;    // 重复车牌车次

    public int getCount() {
        return count;
    }
}
