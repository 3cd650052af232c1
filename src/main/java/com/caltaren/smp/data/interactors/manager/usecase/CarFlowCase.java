/*
 * Use case that requests car-flow data for the given stores and time range. It forwards the three
 * Strings captured in the constructor unchanged to ManagerApi.carFlowInfo.
 */
package com.caltaren.smp.data.interactors.manager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.manager.ManagerApi;

import rx.Observable;

/**
 * 车流数据
 */
public class CarFlowCase extends BaseUseCase<ManagerApi> {
    private String stores,
            startTime,
            endTime;

    public CarFlowCase(String stores, String startTime, String endTime) {
        this.stores = stores;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order matches carFlowInfo's parameters; a swap would compile, since all three values
        // are Strings.
        return userApiClient().carFlowInfo(stores, startTime, endTime);
    }
}
