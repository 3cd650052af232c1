/*
 * Supplies the observable for this use case from the UserStoresApi client's getStoreArray call.
 */
package com.caltaren.smp.reportforms;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.store.UserStoresApi;

import rx.Observable;

public class GetStoreArrayCase extends BaseUseCase<UserStoresApi> {

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getStoreArray();
    }
}
