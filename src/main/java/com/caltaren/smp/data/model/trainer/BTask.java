/*
 * Describes one task in the trainer area: text content, evidence, a URL, creator and store
 * identifiers, a file count, a time and two kinds of type. Values pass through the setters
 * unchanged, and nothing validates them or derives one from another.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;

/**
 * 导师传授
 */

public class BTask implements Serializable {
    private String content;
    private String createrId;
    private String evidence;
    /**
     * id is a String here, unlike the int id in BTrainer, so matching the two needs a conversion.
     */
    private String id;
    private String name;
    /**
     * taskFileCount is a String while taskTime is an int, so when unset the first reads null and
     * the second reads 0.
     */
    private String taskFileCount;
    private String taskStoreId;
    private int taskTime;
    /**
     * taskType (String) and type (int) are separate fields set independently, and nothing here
     * maps one to the other.
     */
    private String taskType;
    private String taskUrl;
    private int type;

    public String getContent() {
        return content;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getEvidence() {
        return evidence;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTaskFileCount() {
        return taskFileCount;
    }

    public String getTaskStoreId() {
        return taskStoreId;
    }

    public int getTaskTime() {
        return taskTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskFileCount(String taskFileCount) {
        this.taskFileCount = taskFileCount;
    }

    public void setTaskStoreId(String taskStoreId) {
        this.taskStoreId = taskStoreId;
    }

    public void setTaskTime(int taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
