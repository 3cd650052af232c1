/*
 * Describes one report file: name, path, read and PDF flags, upload status and a user report id,
 * plus an mActive flag kept on the object. It is a flat bean, and the flags are strings whose
 * meanings are given on their fields.
 */
package com.caltaren.smp.data.model.consultant.report;

import java.io.Serializable;

//返回数据结果集
public class ReportList implements Serializable {
    //子列表使用
    private String fileName;     // 文件名
    private String filePath;     // 路径
    private String hasRead;      // 是否已阅读“0”是，其他否
    private String isPdf;        // 是否PDF“1”是，空字符否
    /**
     * Reached through getStatus and setStatus, whose names drop the m prefix from the field name.
     */
    private String mStatus; //是否上传成功
    /**
     * Defaults to 0 if never set.
     */
    private int userReportId; //用户报告ID

    public int getUserReportId() {
        return userReportId;
    }

    public void setUserReportId(int userReportId) {
        this.userReportId = userReportId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * @return 文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return 路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @return 是否已阅读“0”是，其他否
     */
    public String getHasRead() {
        return hasRead;
    }

    /**
     * @return 是否PDF“1”是，空字符否
     */
    public String getIsPdf() {
        return isPdf;
    }

    /**
     * Declared here among the accessors. It defaults to false and is read by isActive rather than
     * a get method.
     */
    private boolean mActive;
    public boolean isActive() {
        return mActive;
    }
    public void setActive(boolean active) {
        mActive = active;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setIsPdf(String isPdf) {
        this.isPdf = isPdf;
    }

}
