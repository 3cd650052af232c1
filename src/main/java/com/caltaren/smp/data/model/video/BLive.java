/*
 * Carries the fields of one live video entry: who created it, the store it belongs to, its file
 * and thumbnail paths, its times and its viewer count. It is a serializable bean with no logic,
 * and lists of it travel inside BLiveResult.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

public class BLive implements Serializable {
    /**
     * createrId is spelled as it stands, and getCreaterId and setCreaterId follow that spelling,
     * so any bean or field-based mapping sees the name createrId.
     */
    private int createrId; // 创建人ID
    private String createPlatform; // 创建平台
    /**
     * startTime, currentTime and duration are all kept as strings, so no format is enforced and
     * this class does no arithmetic between them.
     */
    private String startTime;
    private String userName;
    private String currentTime;
    private String anchor; // 主播姓名
    private String application;
    private String duration; // 视频时长
    private String firstPic; // 视频缩略图路径
    private String filePath; // 视频路径
    /**
     * isMine is an int whose values are not interpreted here. Like status and viewerCount, it
     * reads as 0 until it is set.
     */
    private int isMine;
    private String roomId; // 视频房间Id
    private int status; // 视频状态
    /**
     * storeIds is one String while storeName is singular; any content holding several ids is left
     * unparsed here.
     */
    private String storeIds;
    private String storeName; // 店铺名字
    private String liveName; // 视频名称
    private int viewerCount; // 观看人数

    public String getAnchor() {
        return anchor;
    }

    public String getApplication() {
        return application;
    }

    public String getCreatePlatform() {
        return createPlatform;
    }

    public int getCreaterId() {
        return createrId;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public int getIsMine() {
        return isMine;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreIds() {
        return storeIds;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserName() {
        return userName;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setCreatePlatform(String createPlatform) {
        this.createPlatform = createPlatform;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreIds(String storeIds) {
        this.storeIds = storeIds;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }
}
