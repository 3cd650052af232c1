/*
 * Wraps CartogramApi.sex_Age_Hour_StayCustomerFlow, passing the store list and time range fixed at
 * construction; the reply is read as SexAgeHourStayResult.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class SexAgeHourStayCase  extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    public SexAgeHourStayCase(String storeIds, String startTime, String endTime){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The fields are set only in the constructor, so each built observable sends the same
        // three values.
        return userApiClient().sex_Age_Hour_StayCustomerFlow(storeIds,startTime,endTime);
    }
}
