/*
 * Use case that fetches the event list for a user, bundling store, time-range, sort and type
 * filters and forwarding them to getEventList when the observable is built.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventListCase extends BaseUseCase<EventApi> {

    private String userId;
    private String storeIds;
    private String startTime;
    private String endTime;
    private String sortIds;
    private String type;

    public EventListCase(String userId, String storeIds, String startTime, String endTime, String sortIds, String type) {
        this.userId = userId;
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortIds = sortIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // This calls the String-userId list method; the employee variant, with an int userId and a
        // keyWord filter, is a separate method on the same endpoint.
        return userApiClient().getEventList(userId, storeIds, startTime, endTime, sortIds, type);
    }
}
