/*
 * Builds the project list query for a set of stores within a time window and sends it through
 * getStoreProjectList. The three filters are fixed when the object is constructed.
 */
package com.caltaren.smp.data.interactors.consultant.complaints.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * 巡检项目列表 of the given stores (comma-joined ids).
 */
public class ProjectListCase extends BaseUseCase<ComplaintsApi> {

    private String startTime;
    private String endTime;
    /**
     * One string holding several ids joined by commas, for example "12,15". It is not split or
     * checked here.
     */
    private String storeIds;

    public ProjectListCase(String startTime, String endTime, String storeIds) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.storeIds = storeIds;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // An empty startTime or endTime leaves that side of the range open.
        return userApiClient().getStoreProjectList(startTime, endTime, storeIds);
    }
}
