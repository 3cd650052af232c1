/*
 * Use case that starts a video task for one room: the int room id fixed at construction is sent by
 * startVideoTask as a query parameter.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class StartVideoTaskCase extends BaseUseCase<TrainerApi> {
    private int roomId;

    public StartVideoTaskCase(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().startVideoTask(roomId);
    }
}
