/*
 * Holds passenger-flow figures in the same shape as the traffic result: an int total and average
 * next to two lists of BPassengerFlow, one hourly and one total. Values are only stored and
 * returned, and nothing derives the total or average from the list entries.
 */
package com.caltaren.smp.data.model.manager.passengerflow;

import java.io.Serializable;
import java.util.List;

public class BPassengerInfoResult implements Serializable {
    private int average;
    /**
     * Setting a list keeps the caller's reference, so later changes to that list show through this
     * object.
     */
    private List<BPassengerFlow> hourCustomerFlow;
    private int total;
    private List<BPassengerFlow> totalCustomerFlow;

    public int getAverage() {
        return average;
    }

    public List<BPassengerFlow> getHourCustomerFlow() {
        return hourCustomerFlow;
    }

    public int getTotal() {
        return total;
    }

    public List<BPassengerFlow> getTotalCustomerFlow() {
        return totalCustomerFlow;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setHourCustomerFlow(List<BPassengerFlow> hourCustomerFlow) {
        this.hourCustomerFlow = hourCustomerFlow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalCustomerFlow(List<BPassengerFlow> totalCustomerFlow) {
        this.totalCustomerFlow = totalCustomerFlow;
    }
}
