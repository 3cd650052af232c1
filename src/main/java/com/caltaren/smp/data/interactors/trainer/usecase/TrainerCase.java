/*
 * Use case for visit-plan lists: the user id and type given at construction are sent as query
 * parameters to getVisitPlanList whenever buildUseCaseObservable is called.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class TrainerCase extends BaseUseCase<TrainerApi> {

    private String userId;
    private String type;

    public TrainerCase(String userId, String type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getVisitPlanList(userId, type);
    }
}
