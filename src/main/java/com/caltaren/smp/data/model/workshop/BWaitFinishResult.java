/*
 * Mirrors the three string counters of BDispatchingResult but lists BWaitFinish rows under wList;
 * both classes use the same field and accessor names.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BWaitFinishResult implements Serializable {
    private String waitDispatchCount; // 待派工
    private String waitFinishCount; // 待完工
    private String waitExtraCount; // 待追加项目
    private List<BWaitFinish> wList;

    public String getWaitDispatchCount() {
        return waitDispatchCount;
    }

    public String getWaitExtraCount() {
        return waitExtraCount;
    }

    public String getWaitFinishCount() {
        return waitFinishCount;
    }

    /**
     * getwList returns the stored list or null. The counts are separate Strings, so callers should
     * not infer waitFinishCount from the list size.
     */
    public List<BWaitFinish> getwList() {
        return wList;
    }

    public void setWaitDispatchCount(String waitDispatchCount) {
        this.waitDispatchCount = waitDispatchCount;
    }

    public void setWaitExtraCount(String waitExtraCount) {
        this.waitExtraCount = waitExtraCount;
    }

    public void setWaitFinishCount(String waitFinishCount) {
        this.waitFinishCount = waitFinishCount;
    }

    public void setwList(List<BWaitFinish> wList) {
        this.wList = wList;
    }
}
