/*
 * Serializable record of thirty-two text values, each behind a plain getter and setter that keep
 * and return the value as given. Nothing parses, checks or links any two fields, so every rule
 * about their content lives with the code that fills or reads them.
 */
package com.caltaren.smp.data.model.consultant.newproject;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field changes it and makes earlier serialized copies unreadable.
 */
public class BPreCheckResult implements Serializable {

    /**
     * One String; nothing here checks that it holds a well-formed URL, and an unset value reads
     * null.
     */
    private String autographUrl;
    /**
     * Ids here, including deliverId, precheckId, saId and storeId, are text, so leading zeros
     * survive and two ids must be compared with equals rather than ==.
     */
    private String carId;
    private String carType;
    private String checkUrl;
    /**
     * Time values in this class, deliverTime, predictTime and shuttleTime among them, are Strings;
     * ordering or date arithmetic on them needs parsing in a format this class does not define.
     */
    private String createTime;
    private String deliverId;
    private String deliverTime;
    /**
     * Plural-named fields such as this one, trimUrls, vipUrls and projectTypes each hold one
     * String; how several values share it is left to the code that fills them.
     */
    private String facadeUrls;
    /**
     * The has and is fields are Strings, not booleans, so an unset one reads null rather than
     * false, and callers decide a flag by comparing its text.
     */
    private String hasClear;
    private String hasOld;
    private String hasVideo;
    private String hasVip;
    private String isFinish;
    private String isIgnore;
    private String lastOwner;
    /**
     * Text, not a number: compared as Strings, "900" sorts after "1200" because '9' is greater
     * than '1', so parse before comparing or summing.
     */
    private String mileage;
    private String ownerName;
    /**
     * Kept as text, so a leading zero or plus sign is preserved where a numeric type would drop
     * it.
     */
    private String ownerPhone;
    /**
     * The remark and speech fields for owner and sa are four separate values; setting one never
     * changes another.
     */
    private String ownerRemark;
    private String ownerSpeech;
    private String plateNumber;
    private String precheckId;
    private String predictTime;
    private String projectTypes;
    private String saId;
    private String saRemark;
    private String saSpeech;
    private String shuttleTime;
    /**
     * No fixed set of values is enforced; setStatus keeps whatever text it is given, including
     * null.
     */
    private String status;
    private String storeId;
    private String trimUrls;
    private String vipUrls;

    /**
     * Every getter here returns the field itself, so each reads null until its setter has run.
     */
    public String getAutographUrl() {
        return autographUrl;
    }

    public void setAutographUrl(String autographUrl) {
        this.autographUrl = autographUrl;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getFacadeUrls() {
        return facadeUrls;
    }

    public void setFacadeUrls(String facadeUrls) {
        this.facadeUrls = facadeUrls;
    }

    public String getHasClear() {
        return hasClear;
    }

    public void setHasClear(String hasClear) {
        this.hasClear = hasClear;
    }

    public String getHasOld() {
        return hasOld;
    }

    public void setHasOld(String hasOld) {
        this.hasOld = hasOld;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getHasVip() {
        return hasVip;
    }

    public void setHasVip(String hasVip) {
        this.hasVip = hasVip;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getIsIgnore() {
        return isIgnore;
    }

    public void setIsIgnore(String isIgnore) {
        this.isIgnore = isIgnore;
    }

    public String getLastOwner() {
        return lastOwner;
    }

    public void setLastOwner(String lastOwner) {
        this.lastOwner = lastOwner;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerRemark() {
        return ownerRemark;
    }

    public void setOwnerRemark(String ownerRemark) {
        this.ownerRemark = ownerRemark;
    }

    public String getOwnerSpeech() {
        return ownerSpeech;
    }

    public void setOwnerSpeech(String ownerSpeech) {
        this.ownerSpeech = ownerSpeech;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPrecheckId() {
        return precheckId;
    }

    public void setPrecheckId(String precheckId) {
        this.precheckId = precheckId;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getProjectTypes() {
        return projectTypes;
    }

    public void setProjectTypes(String projectTypes) {
        this.projectTypes = projectTypes;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getSaRemark() {
        return saRemark;
    }

    public void setSaRemark(String saRemark) {
        this.saRemark = saRemark;
    }

    public String getSaSpeech() {
        return saSpeech;
    }

    public void setSaSpeech(String saSpeech) {
        this.saSpeech = saSpeech;
    }

    public String getShuttleTime() {
        return shuttleTime;
    }

    public void setShuttleTime(String shuttleTime) {
        this.shuttleTime = shuttleTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTrimUrls() {
        return trimUrls;
    }

    public void setTrimUrls(String trimUrls) {
        this.trimUrls = trimUrls;
    }

    public String getVipUrls() {
        return vipUrls;
    }

    public void setVipUrls(String vipUrls) {
        this.vipUrls = vipUrls;
    }
}
