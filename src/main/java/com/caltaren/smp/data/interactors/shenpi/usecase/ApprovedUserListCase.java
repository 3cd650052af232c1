/*
 * Use case for the approved-applications list: start and end are fixed at construction and sent as
 * query parameters to approvedUserList each time buildUseCaseObservable runs.
 */
package com.caltaren.smp.data.interactors.shenpi.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.shenpi.ShenPiApi;

import rx.Observable;

public class ApprovedUserListCase extends BaseUseCase<ShenPiApi> {

    private String start;
    private String end;

    public ApprovedUserListCase(String start,String end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().approvedUserList(this.start,this.end);
    }
}
