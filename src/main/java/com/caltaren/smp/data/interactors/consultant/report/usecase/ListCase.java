/*
 * Builds the store report list query for one report scope and an upload time window, and sends it
 * through getStoreReportList.
 */
package com.caltaren.smp.data.interactors.consultant.report.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.report.ReportApi;

import rx.Observable;

/**
 * 报备列表. reportType "单店" or "区域".
 */
public class ListCase extends BaseUseCase<ReportApi> {

    private String reportType;
    private String startTime;
    /**
     * An empty start or end time sends an empty value and leaves that side of the window open. A
     * null value drops the parameter from the request.
     */
    private String endTime;

    public ListCase(String reportType, String startTime, String endTime) {
        this.reportType = reportType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order is reportType, startTime, endTime.
        return userApiClient().getStoreReportList(reportType, startTime, endTime);
    }
}
