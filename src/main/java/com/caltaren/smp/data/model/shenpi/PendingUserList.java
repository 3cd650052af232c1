package com.caltaren.smp.data.model.shenpi;

import java.io.Serializable;

/**
 * One account application.
 */
public class PendingUserList implements Serializable {

    private int pkId;    // 申请用户ID, sent back as applicationUserIds
    private String username;    // 申请账号
    private String nickname;    // 姓名
    private String storeCode;    // 门店编码
    private String storeName;    // 门店
    private String applicationTime;    // 申请时间
    private String status;    // "0" 待审批; the pending page also marks its own selection here

    public int getPkId() {
        return pkId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
