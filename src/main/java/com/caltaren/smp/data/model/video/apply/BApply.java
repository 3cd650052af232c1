package com.caltaren.smp.data.model.video.apply;

import java.io.Serializable;

/**
 * One request to join the anchor on the microphone (连麦申请). Requests are the same when they come
 * from the same sender id, so a repeated request is not listed twice.
 */
public class BApply implements Serializable {

    private String id;          // 申请人ID (the sender of the request)
    private String nickName;    // 申请人昵称
    private boolean active;     // 已同意上麦

    public BApply(String id, String nickName, boolean active) {
        this.id = id;
        this.nickName = nickName;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BApply)) {
            return false;
        }
        BApply other = (BApply) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
