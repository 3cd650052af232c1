package com.caltaren.smp.data.model.video;

import java.io.Serializable;

/**
 * One invited person of a live room.
 */
public class BIList implements Serializable {

    private String nickname;    // 姓名
    private String roleName;    // 角色名
    private String storeName;    // 门店, several joined with commas

    public String getNickname() {
        return nickname;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getStoreName() {
        return storeName;
    }
}
