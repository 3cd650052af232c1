/*
 * Wraps the approval-processing request as a use case: the constructor stores the ids, status and
 * message text, and buildUseCaseObservable passes them unchanged to approvalProcessing.
 */
package com.caltaren.smp.data.interactors.shenpi.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.shenpi.ShenPiApi;

import rx.Observable;

public class ApproveUserListCase extends BaseUseCase<ShenPiApi> {

    private String applicationUserIds;
    private String status;
    private String smsInfo;

    public ApproveUserListCase(String applicationUserIds,String status,String smsInfo) {
        this.applicationUserIds = applicationUserIds;
        this.status = status;
        this.smsInfo = smsInfo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The Retrofit Observable is cold, so the POST goes out only when something subscribes.
        return userApiClient().approvalProcessing(applicationUserIds,status,smsInfo);
    }
}
