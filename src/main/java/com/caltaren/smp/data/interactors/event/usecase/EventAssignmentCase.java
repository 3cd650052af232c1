/*
 * Use case that assigns an event: it captures the action, creator, receiver, status and file ids
 * once, then turns them into an eventAssignment call on the EventApi client from BaseUseCase.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventAssignmentCase extends BaseUseCase<EventApi> {

    private String actionId;
    private String createrId;
    private String recevierId;
    private String statusId;
    private String fileId;

    public EventAssignmentCase(String actionId, String createrId, String recevierId, String statusId, String fileId) {
        this.actionId = actionId;
        this.createrId = createrId;
        this.recevierId = recevierId;
        this.statusId = statusId;
        this.fileId = fileId;
    }


    @Override
    protected Observable buildUseCaseObservable() {
        // The constructor takes statusId before fileId, but eventAssignment expects fileId first,
        // so the two are swapped here to match its parameter order.
        return userApiClient().eventAssignment(actionId, createrId, recevierId, fileId, statusId);
    }
}
