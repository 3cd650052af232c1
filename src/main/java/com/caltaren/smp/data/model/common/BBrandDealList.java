/*
 * Carries one entry made of string id, name, parentId and isBrand values plus a site list of
 * BBrand, all held as plain fields with getters and setters.
 */
package com.caltaren.smp.data.model.common;

import java.io.Serializable;
import java.util.List;

public class BBrandDealList implements Serializable {

    private String id;
    /**
     * isBrand is a String, not a boolean, so any test against it must compare text.
     */
    private String isBrand;
    private String name;
    private String parentId;
    /**
     * Holds the list reference passed to setSite; nothing here copies it or turns null into an
     * empty list.
     */
    private List<BBrand> site;

    public String getId() {
        return id;
    }

    public String getIsBrand() {
        return isBrand;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public List<BBrand> getSite() {
        return site;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBrand(String isBrand) {
        this.isBrand = isBrand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSite(List<BBrand> site) {
        this.site = site;
    }


}
