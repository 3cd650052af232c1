/*
 * Use case holding one site id, which buildUseCaseObservable passes to getUserStores to fetch the
 * store list for that site.
 */
package com.caltaren.smp.data.interactors.store.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.store.UserStoresApi;

import rx.Observable;

public class UserStoresInfoCase extends BaseUseCase<UserStoresApi> {

    private String siteId;

    public UserStoresInfoCase(String siteId) {
        this.siteId = siteId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getUserStores(siteId);
    }
}
