/*
 * Use case that requests customer-flow data for the given stores and time range. It passes the
 * three captured Strings to ManagerApi.customerflowInfo, so it has the same shape as the car-flow
 * case but calls a different endpoint.
 */
package com.caltaren.smp.data.interactors.manager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.manager.ManagerApi;

import rx.Observable;

/**
 * 客流量
 */
public class PassengerFlowCase extends BaseUseCase<ManagerApi> {
    private String stores,
            startTime,
            endTime;

    public PassengerFlowCase(String stores, String startTime, String endTime) {
        this.stores = stores;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().customerflowInfo(stores, startTime, endTime);
    }
}
