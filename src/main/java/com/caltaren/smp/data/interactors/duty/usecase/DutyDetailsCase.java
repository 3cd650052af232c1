/*
 * Loads the details of one duty plan together with one page of its files, through getPlanDetails.
 */
package com.caltaren.smp.data.interactors.duty.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.duty.DutyApi;

import rx.Observable;

/**
 * 外勤计划详情, one page of its captured files.
 */
public class DutyDetailsCase extends BaseUseCase<DutyApi> {

    private String planId;
    private String pageNumber;
    /**
     * Both paging values are strings and are sent as query values without any numeric check, for
     * example "1" and "20".
     */
    private String pageTotal;

    public DutyDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order is planId, pageNumber, pageTotal.
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }
}
