/*
 * Use case that sends a plan id and a flag string to the InspectionApi client's onOffPlan call;
 * the flag is passed through as given, with no check of its value here.
 */
package com.caltaren.smp.data.interactors.inspection.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.inspection.InspectionApi;

import rx.Observable;

public class InspectionOnOffCase extends BaseUseCase<InspectionApi> {

    private String id, flag;

    public InspectionOnOffCase(String id, String flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(id, flag);
    }

}
