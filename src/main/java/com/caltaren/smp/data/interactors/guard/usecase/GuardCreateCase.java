/*
 * Use case that adds a plan through GuardApi.addPlan, storing the stores, creator, time range,
 * receiver and patrol areas given at construction.
 */
package com.caltaren.smp.data.interactors.guard.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.guard.GuardApi;

import rx.Observable;

public class GuardCreateCase extends BaseUseCase<GuardApi> {
    private String storeIds;
    private String createrId;
    private String startTime;
    private String endTime;
    private String receiverId;
    private String patrolAreas;

    public GuardCreateCase(String storeIds, String createrId, String startTime, String endTime, String receiverId, String patrolAreas) {
        this.storeIds = storeIds;
        this.createrId = createrId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.receiverId = receiverId;
        this.patrolAreas = patrolAreas;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Fields go out in constructor order, which matches addPlan; here the receiver key is
        // receiverId, unlike the recevierId key used by the event calls.
        return userApiClient().addPlan(storeIds, createrId, startTime, endTime, receiverId, patrolAreas);
    }
}
