/*
 * Forwards stores, a time range and type to CartogramApi.dayCustomerFlow. Unlike the car flow
 * cases in this package, it takes no brand or repeatDay filter.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class PassFlowCase extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    private String type;
    public PassFlowCase(String storeIds, String startTime, String endTime,String type){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The reply type is BPassFolwLineResult, as declared in CartogramApi.
        return userApiClient().dayCustomerFlow(storeIds,startTime,endTime,type);
    }
}
