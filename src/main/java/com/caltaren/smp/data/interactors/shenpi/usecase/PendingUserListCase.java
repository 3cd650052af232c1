/*
 * Use case for the pending-applications list; it matches the approved-list case field for field
 * and only calls pendingUserList instead, so both yield the same PendingUserList element type.
 */
package com.caltaren.smp.data.interactors.shenpi.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.shenpi.ShenPiApi;

import rx.Observable;

public class PendingUserListCase extends BaseUseCase<ShenPiApi> {

    private String start;
    private String end;

    public PendingUserListCase(String start,String end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().pendingUserList(this.start,this.end);
    }
}
