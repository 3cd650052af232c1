/*
 * Carries only a list of BOwnerList entries. The getter hands back the same list reference that
 * setOwnerList stored, or null if it was never set.
 */
package com.caltaren.smp.data.model.consultant.owner;

import java.io.Serializable;
import java.util.List;

//返回数据结果集
public class BOwnerResult implements Serializable {
    private List<BOwnerList> ownerList;  // 车主列表

    /**
     * @return 车主列表
     */
    public List<BOwnerList> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<BOwnerList> ownerList) {
        this.ownerList = ownerList;
    }

}
