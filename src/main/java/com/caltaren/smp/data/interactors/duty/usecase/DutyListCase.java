/*
 * Wraps the plan-list call as a use case. The constructor keeps userId and planId, and
 * buildUseCaseObservable passes both to getPlanList through userApiClient().
 */
package com.caltaren.smp.data.interactors.duty.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyListCase extends BaseUseCase<DutyApi> {

    private String userId;
    private String planId;

    public DutyListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanList(userId, planId);
    }
}
