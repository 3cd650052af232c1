/*
 * Use case that loads one event's details by its action id through eventDetails, returning the
 * Observable of Response<BEventDetailsResult> that the API declares.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventDetailsCase extends BaseUseCase<EventApi> {

    private String actionId;

    public EventDetailsCase(String actionId) {
        this.actionId = actionId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().eventDetails(actionId);
    }
}
