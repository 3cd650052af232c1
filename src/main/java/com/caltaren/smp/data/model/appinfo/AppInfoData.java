/*
 * Serializable bundle of a version string and a list of Regions records. The list is stored and
 * returned by reference, so changes made through the getter show up in this object.
 */
package com.caltaren.smp.data.model.appinfo;

import java.io.Serializable;
import java.util.List;

public class AppInfoData implements Serializable {
    private List<Regions> regions;
    private String version;

    public List<Regions> getRegions() {
        return regions;
    }

    public String getVersion() {
        return version;
    }

    public void setRegions(List<Regions> regions) {
        this.regions = regions;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
