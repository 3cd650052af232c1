/*
 * Builds the miss item list query for one store in one project, filtered by appeal status and
 * time, and sends it through getStoreMissItemList. The constructor takes its arguments in the same
 * order the request sends them.
 */
package com.caltaren.smp.data.interactors.consultant.complaints.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * Miss items of one store in one project; status "待申诉" or "已申诉".
 */
public class ReAppealCase extends BaseUseCase<ComplaintsApi> {

    private String projectId;
    private String storeId;
    /**
     * Holds "待申诉" for items not yet appealed and "已申诉" for appealed ones.
     */
    private String status;
    private String startTime;
    private String endTime;

    public ReAppealCase(String projectId, String storeId, String status, String startTime, String endTime) {
        this.projectId = projectId;
        this.storeId = storeId;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Passing an empty start or end time removes that limit on the list.
        return userApiClient().getStoreMissItemList(projectId, storeId, status, startTime, endTime);
    }
}
