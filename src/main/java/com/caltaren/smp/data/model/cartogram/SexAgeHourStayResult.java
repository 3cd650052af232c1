/*
 * Serializable result with two int counts, boyCount and cuteGirlCount, and three lists of age,
 * hour and stay flow entries. All of them are set and read through plain accessors.
 */
package com.caltaren.smp.data.model.cartogram;

import com.caltaren.smp.data.model.cartogram.sexagehour.AgeFlows;
import com.caltaren.smp.data.model.cartogram.sexagehour.HourFlows;
import com.caltaren.smp.data.model.cartogram.sexagehour.StayFlows;

import java.io.Serializable;
import java.util.List;

public class SexAgeHourStayResult implements Serializable {

    /**
     * Both counts default to 0 when unset, while the three lists start null, so callers should
     * check the lists before iterating them.
     */
    private int boyCount;
    private int cuteGirlCount;
    /**
     * Each list is stored and returned by reference, so a list changed after setAgeFlows,
     * setHourFlows or setStayFlows shows the change here too.
     */
    private List<AgeFlows> ageFlows;
    private List<HourFlows> hourFlows;
    private List<StayFlows> stayFlows;

    public List<AgeFlows> getAgeFlows() {
        return ageFlows;
    }

    public int getBoyCount() {
        return boyCount;
    }

    public int getCuteGirlCount() {
        return cuteGirlCount;
    }

    public List<HourFlows> getHourFlows() {
        return hourFlows;
    }

    public List<StayFlows> getStayFlows() {
        return stayFlows;
    }

    public void setAgeFlows(List<AgeFlows> ageFlows) {
        this.ageFlows = ageFlows;
    }

    public void setBoyCount(int boyCount) {
        this.boyCount = boyCount;
    }

    public void setCuteGirlCount(int cuteGirlCount) {
        this.cuteGirlCount = cuteGirlCount;
    }

    public void setHourFlows(List<HourFlows> hourFlows) {
        this.hourFlows = hourFlows;
    }

    public void setStayFlows(List<StayFlows> stayFlows) {
        this.stayFlows = stayFlows;
    }
}
