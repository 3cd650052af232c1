/*
 * Use case that calls startLive with an int roomId. Because the id is a primitive, it is always
 * present in the query and never omitted.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class StartLiveCase extends BaseUseCase<VideoApi> {


    private int roomId;

    public StartLiveCase(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().startLive(roomId);
    }
}
