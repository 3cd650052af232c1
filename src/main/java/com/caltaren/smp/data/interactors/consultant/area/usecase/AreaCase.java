/*
 * Lists review projects within a time range. Both bounds are kept from the constructor and passed
 * to AreaApi.getReviewProjectList; empty bounds mean no time limit.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 复检项目列表.
 */
public class AreaCase extends BaseUseCase<AreaApi> {

    private String startTime;
    private String endTime;

    public AreaCase(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getReviewProjectList(startTime, endTime);
    }
}
