/*
 * Wraps the InspectionApi addPlan request as a use case. The constructor captures five plan
 * values, and buildUseCaseObservable passes them in the same order to the client that BaseUseCase
 * supplies.
 */
package com.caltaren.smp.data.interactors.inspection.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.inspection.InspectionApi;

import rx.Observable;

public class InspectionCreateCase extends BaseUseCase<InspectionApi> {

    private String planName, storeIds, patrolAreas, planTimes, userId;

    public InspectionCreateCase(String planName, String storeIds,
                                String patrolAreas, String planTimes, String userId) {
        this.planName = planName;
        this.storeIds = storeIds;
        this.patrolAreas = patrolAreas;
        this.planTimes = planTimes;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The argument order must match addPlan's parameter order. All five values are Strings, so
        // a swap would still compile but send the wrong values.
        return userApiClient().addPlan(planName, storeIds,
                patrolAreas, planTimes, userId);
    }

}
