package com.caltaren.smp.data.model.about.peoplelist;

import java.io.Serializable;

/**
 * One person that can be picked as receiver, executor or viewer.
 */
public class BLevelList implements Serializable {

    private String userId;    // 用户ID
    private String nickname;    // 姓名
    private String roleName;    // 角色名

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Records of the same person are equal, so a person picked before the list was reloaded (new records) is
     * still found in the selection.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BLevelList && userId != null && userId.equals(((BLevelList) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
