/*
 * Use case typed against TrainerApi that takes a single task id in its constructor and keeps it in
 * a private field.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

//巡店任务查询
public class TaskCase extends BaseUseCase<TrainerApi> {
    private String taskId;
    public TaskCase(String taskId) {

        this.taskId = taskId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return null;

    }
}
