/*
 * Pairs a task content string with a list of BTaskContent entries; both start null and are stored
 * unchanged.
 */
package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;
import java.util.List;

/**
 * 任务日志内容
 */

public class BTaskContentResult implements Serializable{
    private String taskContent;

    public String getTaskContent() {
        return taskContent;
    }

    /**
     * The lowercase t after get keeps the bean property name tList.
     */
    public List<BTaskContent> gettList() {
        return tList;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void settList(List<BTaskContent> tList) {
        this.tList = tList;
    }

    private List<BTaskContent> tList;

}
