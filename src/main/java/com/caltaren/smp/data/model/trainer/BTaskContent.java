package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;

/**
 * One item of a visit task.
 */
public class BTaskContent implements Serializable {

    private String name;    // 任务项
    private String content;    // 完成情况

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
