/*
 * Use case wrapping updateViewerCount: the int roomId and three strings are fixed at construction
 * and passed positionally when the observable is built. The reply payload is untyped Object.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class UpdateViewerCountCase extends BaseUseCase<VideoApi> {

    private int roomId;
    private String userId;
    private String type;
    private String fileName;

    public UpdateViewerCountCase(int roomId, String userId, String type, String fileName) {
        this.roomId = roomId;
        this.userId = userId;
        this.type = type;
        this.fileName = fileName;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().updateViewerCount(roomId,userId,type,fileName);
    }
}
