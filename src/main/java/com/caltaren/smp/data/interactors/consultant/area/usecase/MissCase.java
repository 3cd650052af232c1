/*
 * Queries the miss items of one store within one review project. The store, project, time bounds
 * and status are kept from the constructor and forwarded to AreaApi.getReviewMissItemList.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * Miss items of one store in one project, grouped by quota.
 */
public class MissCase extends BaseUseCase<AreaApi> {

    private String storeId;
    private String projectId;
    private String startTime;
    private String endTime;
    private String status;

    public MissCase(String storeId, String projectId, String startTime, String endTime, String status) {
        this.storeId = storeId;
        this.projectId = projectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Every argument is a String, so this order must follow the API signature exactly; a
        // swapped pair would compile and silently filter by the wrong values.
        return userApiClient().getReviewMissItemList(storeId, projectId, startTime, endTime, status);
    }
}
