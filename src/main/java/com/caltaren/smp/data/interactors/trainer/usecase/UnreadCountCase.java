/*
 * Use case with no inputs that fetches the unread visit-plan count; each build creates a new
 * unreadCount request Observable.
 */
package com.caltaren.smp.data.interactors.trainer.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UnreadCountCase extends BaseUseCase<TrainerApi> {
    public UnreadCountCase() {
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().unreadCount();
    }
}
