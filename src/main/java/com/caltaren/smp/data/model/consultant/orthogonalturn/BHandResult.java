/*
 * Holds one plate number together with a list of owners. Each BHandOwnerList carries its own car
 * type and phones, so one plate can map to several owners.
 */
package com.caltaren.smp.data.model.consultant.orthogonalturn;

import java.io.Serializable;
import java.util.List;

//返回数据结果集
public class BHandResult implements Serializable {
    private List<BHandOwnerList> ownerList;  // 车主列表
    private String plateNumber; // 车牌号

    /**
     * @return 车主列表
     */
    public List<BHandOwnerList> getOwnerList() {
        return ownerList;
    }

    /**
     * @return 车牌号
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    public void setOwnerList(List<BHandOwnerList> ownerList) {
        this.ownerList = ownerList;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
