/*
 * Holds two int counts beside a list of QuotaList groups, giving the nesting ReAppealData, then
 * this result, then QuotaList, then MissList.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

public class ReAppealResult implements Serializable {

    /**
     * Nothing here ties the two counts to each other or to the list size; both read 0 until set.
     */
    private int completeCount;
    private int totalCount;
    private List<QuotaList> quotaList;

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<QuotaList> getQuotaList() {
        return quotaList;
    }

    public void setQuotaList(List<QuotaList> quotaList) {
        this.quotaList = quotaList;
    }
}
