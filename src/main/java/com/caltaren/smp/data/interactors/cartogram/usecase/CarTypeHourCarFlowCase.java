/*
 * Captures stores, a time range and brand names at construction, then forwards them to
 * CartogramApi.carType_hourCarFlow when the observable is built.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class CarTypeHourCarFlowCase extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    private String brandNames;
    public CarTypeHourCarFlowCase(String storeIds,String startTime,String endTime,String brandNames){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.brandNames = brandNames;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // brandNames lands in the API parameter named brandIds, which is sent as the brandNames
        // query; storeIds goes in the form body.
        return userApiClient().carType_hourCarFlow(storeIds,startTime,endTime,brandNames);
    }
}
