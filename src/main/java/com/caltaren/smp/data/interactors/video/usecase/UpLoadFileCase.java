/*
 * Use case for uploadFile: it stores a userId, source, time, deviceId, sourceId and a file string,
 * then passes them positionally when the observable is built.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class UpLoadFileCase extends BaseUseCase<VideoApi> {

    private int userId;
    private String source;
    private String createTime;
    private String deviceId;
    private String sourceId;
    private String file;

    public UpLoadFileCase(int userId, String source, String createTime, String deviceId, String sourceId, String file) {
        this.userId = userId;
        this.source = source;
        this.createTime = createTime;
        this.deviceId = deviceId;
        this.sourceId = sourceId;
        this.file = file;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        // createTime is sent as the fileTime query parameter and file as urls; these renames
        // happen only through argument position.
        return userApiClient().uploadFile(userId, source, createTime, deviceId, sourceId, file);
    }
}
