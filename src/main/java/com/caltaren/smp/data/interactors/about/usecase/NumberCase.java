/*
 * Requests the unread message count for one user through AboutApi.MessageCount, and the
 * Response<BMessageNumberResult> passes through unchanged.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class NumberCase extends BaseUseCase<AboutApi> {
    int userId;

    public NumberCase(int userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().MessageCount(userId);
    }
}
