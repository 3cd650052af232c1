/*
 * Use case that sends liveId, groupId and groupType unchanged to setRoomLiveInfo, in that order.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class SetRoomInfoCase extends BaseUseCase<VideoApi> {


    private String liveId;
    private String groupId;
    private String groupType;

    public SetRoomInfoCase(String liveId, String groupId, String groupType) {
        this.liveId = liveId;
        this.groupId = groupId;
        this.groupType = groupType;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The reply payload is untyped Object, so only the Response wrapper carries the outcome.
        return userApiClient().setRoomLiveInfo(liveId,groupId,groupType);
    }
}
