package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;

/**
 * One technician or consultant in the pickers, inside its BMember group.
 */
public class BGroup implements Serializable {

    private String userId;    // 用户ID
    private String nickname;    // 姓名
    private String groupName;    // 分组 (initial letter)

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroupName() {
        return groupName;
    }
}
