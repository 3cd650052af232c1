/*
 * Use case fetching the BLive record for one room. roomId stays a String here to match
 * getLivingInfo, whereas StartLiveCase and ViewerListCase take an int.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class LiveingInfoCase extends BaseUseCase<VideoApi> {

    private String roomId;

    public LiveingInfoCase(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getLivingInfo(roomId);
    }
}
