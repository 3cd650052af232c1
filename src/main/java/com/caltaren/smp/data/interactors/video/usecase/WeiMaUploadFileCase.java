/*
 * Use case for uploadDeviceFile, storing deviceId, source, sourceId, fileTime and a single url,
 * and returning a Response of WeiMaFileResult.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class WeiMaUploadFileCase extends BaseUseCase<VideoApi> {

    private String deviceId;
    private String source;
    private String sourceId;
    private String fileTime;
    private String url;

    public WeiMaUploadFileCase(String deviceId, String source, String sourceId,String fileTime, String url) {
        this.deviceId = deviceId;
        this.source = source;
        this.sourceId = sourceId;
        this.fileTime = fileTime;
        this.url = url;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The argument order follows uploadDeviceFile, where sourceId comes before fileTime,
        // unlike uploadFile, which sends fileTime, then deviceId, then sourceId.
        return userApiClient().uploadDeviceFile(deviceId, source, sourceId, fileTime, url);
    }
}
