/*
 * Use case that switches a plan on or off through onOffPlan, sending the plan id under the key id
 * and the flag value unchanged.
 */
package com.caltaren.smp.data.interactors.guard.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.guard.GuardApi;

import rx.Observable;

public class GuardOnOffCase extends BaseUseCase<GuardApi> {
    private String id;
    private String flag;

    public GuardOnOffCase(String id, String flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(id, flag);
    }

}
