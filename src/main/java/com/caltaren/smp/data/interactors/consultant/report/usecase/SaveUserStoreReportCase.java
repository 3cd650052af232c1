/*
 * Sends the read mark for one report through saveUserStoreReport, keyed by userReportId.
 */
package com.caltaren.smp.data.interactors.consultant.report.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.report.ReportApi;

import rx.Observable;

/**
 * Marks a report as read.
 */
public class SaveUserStoreReportCase extends BaseUseCase<ReportApi> {

    private String userReportId;

    public SaveUserStoreReportCase(String userReportId) {
        this.userReportId = userReportId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The server response carries no typed data.
        return userApiClient().saveUserStoreReport(userReportId);
    }
}
