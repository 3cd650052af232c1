/*
 * Use case that submits the processing step for an event, carrying action, status, creator, file,
 * receiver, object key and explanation values into eventProcessing.
 */
package com.caltaren.smp.data.interactors.event.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.event.EventApi;

import rx.Observable;

public class EventProcessingCase extends BaseUseCase<EventApi> {

    private String actionId;
    private String statusId;
    private String createrId;
    private String fileId;
    private String recevierId;
    //作为 picUrl 参数提交。
    private String objectKey;
    private String explanation;

    public EventProcessingCase(String actionId, String statusId, String createrId, String fileId, String recevierId, String objectKey, String explanation) {
        this.actionId = actionId;
        this.statusId = statusId;
        this.createrId = createrId;
        this.fileId = fileId;
        this.recevierId = recevierId;
        this.objectKey = objectKey;
        this.explanation = explanation;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Of the three handleAction calls, only this one sends both a receiver and a picture
        // parameter; constructor order matches the API order, so the values pass straight through.
        return userApiClient().eventProcessing(actionId, statusId, createrId, fileId, recevierId, objectKey, explanation);
    }
}
