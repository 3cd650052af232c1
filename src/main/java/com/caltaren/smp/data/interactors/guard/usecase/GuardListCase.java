/*
 * Use case that lists plans for a user through getPlanList and also sends a plan id; if planId is
 * null, Retrofit drops it from the query.
 */
package com.caltaren.smp.data.interactors.guard.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.guard.GuardApi;

import rx.Observable;

public class GuardListCase extends BaseUseCase<GuardApi> {

    private String userId;
    private String planId;

    public GuardListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanList(userId, planId);
    }
}
