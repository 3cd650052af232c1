/*
 * Creates one field duty plan through addPlan from six string values. Those values cover the
 * stores covered, the creator, the time window, who receives the results and the patrol areas.
 */
package com.caltaren.smp.data.interactors.duty.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.duty.DutyApi;

import rx.Observable;

/**
 * 外勤添加计划; same keys as the anti-theft plan.
 */
public class DutyCreateCase extends BaseUseCase<DutyApi> {

    /**
     * The ids are sent as one string, not a list, so the caller joins them before constructing
     * this case.
     */
    private String storeIds;
    private String createrId;
    private String startTime;
    private String endTime;
    private String receiverId;
    /**
     * This is passed through as given, with no parsing here.
     */
    private String patrolAreas;

    public DutyCreateCase(String storeIds, String createrId, String startTime, String endTime, String receiverId, String patrolAreas) {
        this.storeIds = storeIds;
        this.createrId = createrId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.receiverId = receiverId;
        this.patrolAreas = patrolAreas;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Each value maps to the query key of the same name, including the spelling createrId.
        return userApiClient().addPlan(storeIds, createrId, startTime, endTime, receiverId, patrolAreas);
    }
}
