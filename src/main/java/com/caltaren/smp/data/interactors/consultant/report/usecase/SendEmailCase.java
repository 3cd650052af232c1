/*
 * Asks the server to mail stored report files to one address, using the sendReportToEmail query.
 */
package com.caltaren.smp.data.interactors.consultant.report.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.report.ReportApi;

import rx.Observable;

/**
 * Mails one report, or several whose paths are joined with commas.
 */
public class SendEmailCase extends BaseUseCase<ReportApi> {

    /**
     * Several paths are sent as one comma-joined string, for example "a.pdf,b.pdf". The string is
     * not split or checked here.
     */
    private String filePaths;
    private String email;

    public SendEmailCase(String filePaths, String email) {
        this.filePaths = filePaths;
        this.email = email;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The email address is forwarded without any format check.
        return userApiClient().sendReportToEmail(filePaths, email);
    }
}
