/*
 * Use case that asks the InspectionApi client to delete one plan, identified by the id captured at
 * construction.
 */
package com.caltaren.smp.data.interactors.inspection.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.inspection.InspectionApi;

import rx.Observable;

public class InspectionDeleteCase extends BaseUseCase<InspectionApi> {

    private String id;

    public InspectionDeleteCase(String id) {
        this.id = id;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The same stored id is used each time the Observable is built.
        return userApiClient().deletePlan(id);
    }

}
