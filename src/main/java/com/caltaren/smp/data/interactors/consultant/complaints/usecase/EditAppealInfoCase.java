/*
 * Carries the four values of one appeal edit and sends them through editAppealInfo when built. The
 * same class both files and withdraws an appeal, and status alone tells the two apart.
 */
package com.caltaren.smp.data.interactors.consultant.complaints.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 提交申诉 ("已申诉") or withdraw it ("待申诉").
 */
public class EditAppealInfoCase extends BaseUseCase<ComplaintsApi> {

    private String missStoreId;
    private String appealReason;
    private String appealFiles;
    /**
     * Submitting uses "已申诉" and withdrawing uses "待申诉".
     */
    private String status;

    public EditAppealInfoCase(String missStoreId, String appealReason, String appealFiles, String status) {
        this.missStoreId = missStoreId;
        this.appealReason = appealReason;
        this.appealFiles = appealFiles;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The arguments go in the constructor's order, which is also the order of the query
        // parameters.
        return userApiClient().editAppealInfo(missStoreId, appealReason, appealFiles, status);
    }
}
