/*
 * Describes one car in the pending-receive or pending-delivery list: plate, owner, receptionist
 * and check link, plus a date string and a separate time string for each stage from entry through
 * pre-check, work, dispatch and finish. Every field is a String and nothing here parses or
 * validates them, so formats are whatever the filler supplies and unset fields are null. It is the
 * element type of BPendingCarResult's car list.
 */
package com.caltaren.smp.data.model.consultant.pending;

import java.io.Serializable;

//待接收和待交车列表
public class BPendingCarList implements Serializable {
    /**
     * Kept as a String, unlike the int ids in the owner models.
     */
    private String id;      // 车ID
    private String plateNumber;  // 车牌号
    private String lastOwner; // 车主
    /**
     * Each stage below stores date and time as two independent strings. Callers that need one
     * moment must join the pair themselves, and either half may be null on its own.
     */
    private String enterDate; // 进厂时间
    private String enterTime; // 进厂时间
    private String preCheckDate;   // 预检时间
    private String preCheckTime;  // 预检时间
    private String workDate; // 施工时间
    private String workTime;      // 施工时间
    private String dispatchDate; // 派工时间
    private String dispatchTime; // 派工时间
    private String finishDate; // 完工时间
    private String finishTime; // 完工时间
    /**
     * Unlike the other time fields, it has no date partner.
     */
    private String predictTime;    // 预计时长
    private String saName;        // 接待人
    private String checkUrl; // 微车检url
    private String storeId; // 餐位
    /**
     * Stored as a String flag, so checks must compare against string values rather than a boolean
     * or an int.
     */
    private String isOverdue; // 是否超时是否有餐位（”0”是.”1”否）

    /**
     * @return 微车检url
     */
    public String getCheckUrl() {
        // Returns the link string as given; nothing here checks that it is a valid URL.
        return checkUrl;
    }

    /**
     * @return 派工日期
     */
    public String getDispatchDate() {
        return dispatchDate;
    }

    /**
     * @return 派工时间
     */
    public String getDispatchTime() {
        return dispatchTime;
    }

    /**
     * @return 进厂日期
     */
    public String getEnterDate() {
        return enterDate;
    }

    /**
     * @return 进厂时间
     */
    public String getEnterTime() {
        return enterTime;
    }

    /**
     * @return 完工日期
     */
    public String getFinishDate() {
        return finishDate;
    }

    /**
     * @return 完工时间
     */
    public String getFinishTime() {
        return finishTime;
    }

    /**
     * @return 车ID
     */
    public String getId() {
        // Returns the car id string, which is null if setId was never called.
        return id;
    }

    /**
     * @return 是否超时
     */
    public String getIsOverdue() {
        // Returns the raw flag string. It is null when the field was never set, a case neither
        // listed value covers.
        return isOverdue;
    }

    /**
     * @return 车主
     */
    public String getLastOwner() {
        return lastOwner;
    }

    /**
     * @return 车牌号
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * @return 预检时间
     */
    public String getPreCheckDate() {
        return preCheckDate;
    }

    /**
     * @return 预检时间
     */
    public String getPreCheckTime() {
        return preCheckTime;
    }

    /**
     * @return 预计时长
     */
    public String getPredictTime() {
        // Returns the text unchanged; no unit is fixed in this class.
        return predictTime;
    }

    /**
     * @return 接待人
     */
    public String getSaName() {
        return saName;
    }

    /**
     * @return 餐位
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * @return 施工日期
     */
    public String getWorkDate() {
        return workDate;
    }

    /**
     * @return 施工时间
     */
    public String getWorkTime() {
        return workTime;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public void setLastOwner(String lastOwner) {
        this.lastOwner = lastOwner;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPreCheckDate(String preCheckDate) {
        this.preCheckDate = preCheckDate;
    }

    public void setPreCheckTime(String preCheckTime) {
        this.preCheckTime = preCheckTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
