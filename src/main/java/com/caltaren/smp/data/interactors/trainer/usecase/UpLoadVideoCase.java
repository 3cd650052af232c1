/*
 * Use case reporting a video for a visit task: five strings captured at construction go to
 * uploadtaskVideo, which posts them to the file-upload path with one url value.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UpLoadVideoCase extends BaseUseCase<TrainerApi> {

    private String storeId;
    private String taskId;
    private String hasOver;
    private String finishTime;
    private String url;


    /**
     * Arguments arrive taskId first, then storeId, the order uploadtaskVideo expects, even though
     * the fields are declared the other way round.
     */
    public UpLoadVideoCase(String taskId, String storeId, String hasOver, String finishTime, String url) {
        this.storeId = storeId;
        this.taskId = taskId;
        this.hasOver = hasOver;
        this.finishTime = finishTime;
        this.url = url;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().uploadtaskVideo(taskId, storeId, hasOver, finishTime, url);
    }
}
