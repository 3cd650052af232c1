/*
 * Collects the filters for one query of a project's stores with misses and passes them to
 * getReviewStoreList when the use case is built. Only the constructor assigns the four values, so
 * every observable built from one instance repeats the same request.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * Stores with misses in one project; status "已处理" for handled ones, empty for pending ones.
 */
public class MissStoreCase extends BaseUseCase<AreaApi> {

    private String projectId;
    private String startTime;
    private String endTime;
    private String status;

    public MissStoreCase(String projectId, String startTime, String endTime, String status) {
        this.projectId = projectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The arguments go out in the order projectId, startTime, endTime, status, which matches
        // the constructor.
        return userApiClient().getReviewStoreList(projectId, startTime, endTime, status);
    }
}
