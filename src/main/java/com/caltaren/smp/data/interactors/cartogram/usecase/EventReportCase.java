/*
 * Stores a store list and a time range, then builds its observable from
 * CartogramApi.actionStatisticsReport; the reply is read as EventReportData.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class EventReportCase extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    public EventReportCase(String storeIds, String startTime, String endTime){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // storeIds travels in the form body, while startTime and endTime go in the query string.
        return userApiClient().actionStatisticsReport(storeIds,startTime,endTime);
    }

}
