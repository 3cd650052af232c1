/*
 * Use case fetching a task's content list: the task id captured at construction goes to
 * getVisitTaskConetentList, giving an Observable of Response wrapping BTaskContentResult.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class GetTaskContentCase extends BaseUseCase<TrainerApi> {
    private String taskId;

    public GetTaskContentCase(String taskId) {
        this.taskId = taskId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getVisitTaskConetentList(taskId);
    }
}
