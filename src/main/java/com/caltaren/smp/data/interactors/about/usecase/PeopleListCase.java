/*
 * Queries members through AboutApi.tabulation by level and storeId, which are forwarded unchanged.
 * The Response<BPeopleListResult> arrives on the main thread once execute is called.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class PeopleListCase extends BaseUseCase<AboutApi> {
    int level;
    String storeId;

    public PeopleListCase(int level, String storeId) {
        this.level = level;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {

        return userApiClient().tabulation(level, storeId);
    }
}
