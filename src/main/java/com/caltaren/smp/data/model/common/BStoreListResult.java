/*
 * Bundles four lists into one serializable result: BStoreBrandList entries, two BCity lists in
 * cityList and privinceList, and BBelongStore entries. Each list is stored by reference and starts
 * out null.
 */
package com.caltaren.smp.data.model.common;

import com.caltaren.smp.data.model.city.BCity;
import com.caltaren.smp.data.model.login.BBelongStore;

import java.io.Serializable;
import java.util.List;

public class BStoreListResult implements Serializable {

    private List<BStoreBrandList> brandList;

    /**
     * Has the same element type as privinceList, so only the field that holds a list tells the two
     * apart.
     */
    private List<BCity> cityList;

    /**
     * The field and its accessors share the spelling privinceList; renaming any of them changes
     * the property name derived from the getter and setter.
     */
    private List<BCity> privinceList;

    private List<BBelongStore> storeList;

    public List<BStoreBrandList> getBrandList() {
        return brandList;
    }

    public List<BCity> getCityList() {
        return cityList;
    }

    public List<BCity> getPrivinceList() {
        return privinceList;
    }

    public List<BBelongStore> getStoreList() {
        return storeList;
    }

    public void setBrandList(List<BStoreBrandList> brandList) {
        this.brandList = brandList;
    }

    public void setCityList(List<BCity> cityList) {
        this.cityList = cityList;
    }

    public void setPrivinceList(List<BCity> privinceList) {
        this.privinceList = privinceList;
    }

    public void setStoreList(List<BBelongStore> storeList) {
        this.storeList = storeList;
    }
}
