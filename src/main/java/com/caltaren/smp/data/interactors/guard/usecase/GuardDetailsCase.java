/*
 * Use case that requests one page of a plan's details via getPlanDetails, keeping the plan id and
 * the two paging strings given at construction.
 */
package com.caltaren.smp.data.interactors.guard.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.guard.GuardApi;

import rx.Observable;

public class GuardDetailsCase extends BaseUseCase<GuardApi> {

    private String planId;
    private String pageNumber;
    private String pageTotal;

    public GuardDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The paging values are fixed once the object is built, so each further page needs a new
        // instance.
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }
}
