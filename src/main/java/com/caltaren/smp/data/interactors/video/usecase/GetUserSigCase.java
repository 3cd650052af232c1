/*
 * Use case that requests a BSigResult for the stored username through getUserSig. The name is
 * fixed at construction, so each user needs a new instance.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

import rx.Observable;

public class GetUserSigCase extends BaseUseCase<VideoApi> {
    private String username;

    public GetUserSigCase(String username) {
        this.username = username;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getUserSig(username);
    }
}
