/*
 * Use case that creates an event, holding the file, store, executor, type, limit time and remark
 * values from its constructor and sending them through eventCreate when its observable is built.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventCreateCase extends BaseUseCase<EventApi> {

    private String fileId;
    private String storeId;
    private String executorId;
    private String typeId;
    private String limitTime;
    private String remark;

    public EventCreateCase(String fileId, String storeId, String executorId, String typeId, String limitTime, String remark) {
        this.fileId = fileId;
        this.storeId = storeId;
        this.executorId = executorId;
        this.typeId = typeId;
        this.limitTime = limitTime;
        this.remark = remark;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Every field is forwarded in constructor order; a null field is left out of the query
        // string by Retrofit rather than sent as an empty value.
        return userApiClient().eventCreate(fileId, storeId, executorId, typeId, limitTime, remark);
    }
}
