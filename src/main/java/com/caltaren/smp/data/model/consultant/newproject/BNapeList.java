/*
 * Holds four text values behind plain accessors and does not implement Serializable, so Java
 * serialization of any object graph containing one throws NotSerializableException.
 */
package com.caltaren.smp.data.model.consultant.newproject;

public class BNapeList {

    private String extraName;
    private String originalTime;
    /**
     * One String despite the plural name; any packing of several values into it is left to
     * callers.
     */
    private String picUrls;
    private String predictTime;

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public String getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }
}
