/*
 * Use case that stores one ids string and passes it unchanged to changePlanRead, whose Response
 * declares no body type.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class ChangePlanReadCase extends BaseUseCase<TrainerApi> {
    private String ids;

    public ChangePlanReadCase(String ids) {
        this.ids = ids;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().changePlanRead(ids);
    }
}
