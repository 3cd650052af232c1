/*
 * Holds traffic figures: an int total and an int average, plus two lists of BCarFlow, one named
 * for hourly flow and one for total flow. The setters store whatever they are given, so total and
 * average are not computed from the lists here.
 */
package com.caltaren.smp.data.model.manager.flow;

import java.io.Serializable;
import java.util.List;

/**
 * 交通信息
 */

public class BCarInfoResult implements Serializable{
    private int average;
    private List<BCarFlow> totalCarFlow;
    private int total;
    private List<BCarFlow> hourCarFlow;

    public int getAverage() {
        return average;
    }

    public List<BCarFlow> getHourCarFlow() {
        return hourCarFlow;
    }

    public int getTotal() {
        return total;
    }

    public List<BCarFlow> getTotalCarFlow() {
        return totalCarFlow;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setHourCarFlow(List<BCarFlow> hourCarFlow) {
        this.hourCarFlow = hourCarFlow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalCarFlow(List<BCarFlow> totalCarFlow) {
        this.totalCarFlow = totalCarFlow;
    }
}
