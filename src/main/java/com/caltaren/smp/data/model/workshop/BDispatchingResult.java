/*
 * Bundles three pending-work counters with a list of BDispatching rows. BWaitFinishResult has the
 * same counters but lists BWaitFinish rows instead.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BDispatchingResult implements Serializable {
    /**
     * The counters are Strings, so they stay null when absent and are never recomputed from wList;
     * a count and the list length can differ.
     */
    private String waitDispatchCount; // 待派工
    private String waitFinishCount; // 待完工
    private String waitExtraCount; // 待追加项目
    private List<BDispatching> wList;

    public String getWaitDispatchCount() {
        return waitDispatchCount;
    }

    public String getWaitExtraCount() {
        return waitExtraCount;
    }

    public String getWaitFinishCount() {
        return waitFinishCount;
    }

    public List<BDispatching> getwList() {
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

    public void setwList(List<BDispatching> wList) {
        this.wList = wList;
    }
}
