/*
 * Groups a version string with three lists (aList of BCity, bList of BBrand and rList of
 * BRoleList) into one serializable result, each exposed through a plain getter and setter.
 */
package com.caltaren.smp.data.model.common;

import com.caltaren.smp.data.model.city.BCity;

import java.io.Serializable;
import java.util.List;

public class BAppInfoResult implements Serializable {

    private String version;

    private List<BCity> aList;

    private List<BBrand> bList;

    private List<BRoleList> rList;

    /**
     * Accessor names capitalise the one-letter prefix (getAList). Bean introspection keeps a name
     * whose first two letters are upper case, so the derived property is AList, not aList.
     */
    public List<BCity> getAList() {
        return aList;
    }

    public List<BBrand> getBList() {
        return bList;
    }

    public List<BRoleList> getRList() {
        return rList;
    }

    public String getVersion() {
        return version;
    }

    public void setAList(List<BCity> aList) {
        this.aList = aList;
    }

    public void setBList(List<BBrand> bList) {
        this.bList = bList;
    }

    public void setRList(List<BRoleList> rList) {
        this.rList = rList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
