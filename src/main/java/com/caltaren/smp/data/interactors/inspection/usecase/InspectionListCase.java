/*
 * Use case that requests the inspection list for a user and a plan, forwarding both ids unchanged
 * to the InspectionApi client's getInpectionList call.
 */
package com.caltaren.smp.data.interactors.inspection.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.inspection.InspectionApi;

import rx.Observable;

public class InspectionListCase extends BaseUseCase<InspectionApi> {

    private String userId, planId;

    public InspectionListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getInpectionList(userId, planId);
    }

}
