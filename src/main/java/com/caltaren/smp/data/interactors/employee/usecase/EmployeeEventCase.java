/*
 * Builds the event list query that the employee screens use. It combines one user, store, time,
 * keyword and sort filters with a list type, and sends them through getEmployeeEventList.
 */
package com.caltaren.smp.data.interactors.employee.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

/**
 * The event list as the employee screens read it; type "0" pending, "2" all. Null filters are
 * left out of the query.
 */
public class EmployeeEventCase extends BaseUseCase<EventApi> {

    /**
     * This is a primitive int, so unlike the String filters it can never be null and is always
     * part of the query.
     */
    private int userId;
    private String storeIds;
    private String startTime;
    private String endTime;
    private String keyWord;
    /**
     * Like storeIds, this is a single string and is not split here.
     */
    private String sortIds;
    private String type;

    public EmployeeEventCase(int userId, String storeIds, String startTime, String endTime, String keyWord, String sortIds, String type) {
        this.userId = userId;
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.keyWord = keyWord;
        this.sortIds = sortIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The seven arguments go in the constructor's order, and a mismatch between the String
        // filters would not be caught at compile time.
        return userApiClient().getEmployeeEventList(userId, storeIds, startTime, endTime, keyWord, sortIds, type);
    }
}
