/*
 * Use case that captures the ten string fields of a new live session at construction and forwards
 * them in declaration order to VideoApi.createLive when the observable is built. No value is
 * checked or converted, and a null field is simply left out of the query.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class AddLiveCase extends BaseUseCase<VideoApi> {
    private String createrId;
    private String liveName;
    private String startTime;
    private String duration;
    private String viewerIds;
    private String application;
    private String storeIds;
    private String firstPic;
    private String createPlatform;
    private String isContainTrainer;

    public AddLiveCase(String createrId, String liveName, String startTime, String duration, String viewerIds, String application,
                       String storeIds, String firstPic, String createPlatform, String isContainTrainer) {
        this.createrId = createrId;
        this.liveName = liveName;
        this.startTime = startTime;
        this.duration = duration;
        this.viewerIds = viewerIds;
        this.application = application;
        this.storeIds = storeIds;
        this.firstPic = firstPic;
        this.createPlatform = createPlatform;
        this.isContainTrainer =isContainTrainer;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        // Only the argument position links each field to its query name, so any reordering of
        // createLive's parameters must be mirrored here.
        return userApiClient().createLive(createrId, liveName, startTime, duration,viewerIds,application,storeIds,firstPic,createPlatform,isContainTrainer);
    }
}
