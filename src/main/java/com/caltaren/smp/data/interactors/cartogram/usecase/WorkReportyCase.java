/*
 * Wraps CartogramApi.workshopEfficiencyReport with a store list and time range captured by the
 * constructor; the reply is read as WorkReportData.
 */
package com.caltaren.smp.data.interactors.cartogram.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;

import rx.Observable;

public class WorkReportyCase extends BaseUseCase<CartogramApi>{
    private String storeIds;
    private String startTime;
    private String endTime;
    public WorkReportyCase(String storeIds, String startTime, String endTime){
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        // Same three-argument shape as EventReportCase and SexAgeHourStayCase; only the endpoint
        // and the result type differ.
        return userApiClient().workshopEfficiencyReport(storeIds,startTime,endTime);
    }
}
