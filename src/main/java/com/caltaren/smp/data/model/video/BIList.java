package com.caltaren.smp.data.model.video;

import java.io.Serializable;

/**
 * One person in a live room now: lives/getViewerList's iList, who is watching (the screens' 游客
 * list, counted as 观看).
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
