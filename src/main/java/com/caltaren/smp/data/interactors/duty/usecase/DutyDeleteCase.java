/*
 * Deletes one field duty plan by its planId through deletePlan.
 */
package com.caltaren.smp.data.interactors.duty.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.duty.DutyApi;

import rx.Observable;

/**
 * 外勤删除计划.
 */
public class DutyDeleteCase extends BaseUseCase<DutyApi> {

    private String planId;

    public DutyDeleteCase(String planId) {
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The response carries no typed data.
        return userApiClient().deletePlan(planId);
    }
}
