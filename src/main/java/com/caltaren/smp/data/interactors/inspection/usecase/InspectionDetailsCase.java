/*
 * Use case that fetches one page of a plan's details through the InspectionApi client, using the
 * plan id and paging values fixed in the constructor.
 */
package com.caltaren.smp.data.interactors.inspection.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.inspection.InspectionApi;

import rx.Observable;

public class InspectionDetailsCase extends BaseUseCase<InspectionApi> {

    /**
     * The paging values are kept as Strings and forwarded unparsed, so their format is whatever
     * getPlanDetails accepts.
     */
    private String planId, pageNumber, pageTotal;

    public InspectionDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }

}
