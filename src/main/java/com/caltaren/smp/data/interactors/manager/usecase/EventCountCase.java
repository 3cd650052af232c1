/*
 * Use case for the event summary. It stores a user id, store ids and a time range and hands them
 * to ManagerApi.actionReport, where endTime ends up in the URL query and the other three values in
 * the form body.
 */
package com.caltaren.smp.data.interactors.manager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.manager.ManagerApi;

import rx.Observable;

/**
 * 事件汇总
 */
public class EventCountCase extends BaseUseCase<ManagerApi> {
    private String userId,
    storeIds,
    startTime,
    endTime;

    public EventCountCase(String userId,String storeIds, String startTime, String endTime) {
        this.userId = userId;
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().actionReport(userId, storeIds, startTime, endTime);
    }
}
