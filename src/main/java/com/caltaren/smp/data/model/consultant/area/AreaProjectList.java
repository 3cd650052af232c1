/*
 * Holds one project entry: an int projectId, projectName, brandName and numberName strings, and
 * reviewStartTime and reviewEndTime strings, each with a getter and setter.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;

public class AreaProjectList implements Serializable {

    /**
     * reviewEndTime and reviewStartTime are set independently. Nothing here checks that the start
     * comes before the end, or that either one is set.
     */
    private String reviewEndTime;
    /**
     * An int, so an entry whose projectId was never set reads 0 rather than null.
     */
    private int projectId;
    private String reviewStartTime;
    private String projectName;
    private String numberName;
    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public String getNumberName() {
        return numberName;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getReviewEndTime() {
        return reviewEndTime;
    }

    public String getReviewStartTime() {
        return reviewStartTime;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setReviewEndTime(String reviewEndTime) {
        this.reviewEndTime = reviewEndTime;
    }

    public void setReviewStartTime(String reviewStartTime) {
        this.reviewStartTime = reviewStartTime;
    }
}
