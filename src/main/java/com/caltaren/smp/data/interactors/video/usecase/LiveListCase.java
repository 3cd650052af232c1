/*
 * Use case listing live sessions for a userId, narrowed by keyWord. Both are fixed at construction
 * and sent as the userId and keyWord query parameters of liveList.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class LiveListCase extends BaseUseCase<VideoApi> {

    private String userId;
    private String keyWord;

    public LiveListCase(String userId, String keyWord) {
        this.userId = userId;
        this.keyWord = keyWord;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().liveList(userId,keyWord);
    }
}
