/*
 * Use case requesting the BViewerListResult for an int roomId through getViewerList. The id is set
 * at construction, and no method here changes it.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class ViewerListCase extends BaseUseCase<VideoApi> {

    private int roomId;

    public ViewerListCase(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getViewerList(roomId);
    }
}
