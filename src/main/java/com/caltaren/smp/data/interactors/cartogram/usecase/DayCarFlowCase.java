/*
 * Holds the six filters for the dayCarFlow call and passes them, in the same order, to
 * CartogramApi.dayCarFlow, whose reply is a list of WeiMaCarFlow.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class DayCarFlowCase extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    private String type;
    private String brandNames;
    private String repeatDay;
    public DayCarFlowCase(String storeIds,String startTime,String endTime,String type,String brandNames,String repeatDay){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.brandNames = brandNames;
        this.repeatDay = repeatDay;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // All six values are Strings matched by position, so reordering either this constructor or
        // the API method silently swaps filters. Null values are dropped from the request rather
        // than sent empty.
        return userApiClient().dayCarFlow(storeIds,startTime,endTime,type,brandNames,repeatDay);
    }
}
