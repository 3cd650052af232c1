/*
 * Use case reporting task files: taskId, storeId, hasOver, finishTime and the url array go to
 * uploadtaskFiles, which sends each element as its own urls value.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UploadTaskCase extends BaseUseCase<TrainerApi> {

    private String storeId;
    private String taskId;
    private String hasOver;
    private String finishTime;
    /**
     * Only the array reference is stored, so changes the caller makes before the build appear in
     * the request.
     */
    private String[] urls;


    public UploadTaskCase(String taskId, String storeId, String hasOver, String finishTime, String[] urls) {
        this.storeId = storeId;
        this.taskId = taskId;
        this.hasOver = hasOver;
        this.finishTime = finishTime;
        this.urls = urls;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().uploadtaskFiles(taskId, storeId, hasOver, finishTime, urls);
    }
}
