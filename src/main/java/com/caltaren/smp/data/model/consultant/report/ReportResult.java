/*
 * Wraps the reply's reportList; the getter hands out that same list, which is null while unset.
 */
package com.caltaren.smp.data.model.consultant.report;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of storeReport/getStoreReportList.
 */
public class ReportResult implements Serializable {

    private List<ReportList> reportList;    // 报备

    public List<ReportList> getReportList() {
        return reportList;
    }
}
