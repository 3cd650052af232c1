/*
 * Use case that forwards deviceSn, channelId and type unchanged to ptzStart.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class ControlPZCase extends BaseUseCase<VideoApi> {

    private String deviceSn;
    private String channelId;
    private String type;

    public ControlPZCase(String deviceSn, String channelId, String type) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The reply payload is untyped Object, so only the Response wrapper reports the outcome.
        return userApiClient().ptzStart(deviceSn,channelId,type);
    }
}
