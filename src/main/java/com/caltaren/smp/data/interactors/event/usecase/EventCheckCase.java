/*
 * Use case for the check step of an event: the constructor stores the action, status, creator,
 * file and explanation values, and the build step passes them to eventCheck.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventCheckCase extends BaseUseCase<EventApi> {

    private String actionId;
    private String statusId;
    private String createrId;
    private String fileId;
    private String explanation;

    public EventCheckCase(String actionId, String statusId, String createrId, String fileId, String explanation) {
        this.actionId = actionId;
        this.statusId = statusId;
        this.createrId = createrId;
        this.fileId = fileId;
        this.explanation = explanation;
    }


    @Override
    protected Observable buildUseCaseObservable() {
        // Constructor order matches eventCheck, so no reordering is needed; this call sends no
        // receiver or picture parameter.
        return userApiClient().eventCheck(actionId, statusId, createrId, fileId, explanation);
    }
}
