/*
 * Use case for the tasks of one plan at one store: planId and storeId are captured at construction
 * and passed to getVisitTaskList in the endpoint's parameter order.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class TrainerTaskCase extends BaseUseCase<TrainerApi> {

    private String planId;
    private String storeId;

    public TrainerTaskCase(String planId, String storeId) {
        this.planId = planId;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getVisitTaskList(planId, storeId);
    }
}
