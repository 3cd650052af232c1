/*
 * Use case with no inputs that calls PeopleManagerApi.subordinatesList; each build makes the same
 * argument-less call, yielding a Response with a list of SubordinatesResult.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class SubordinatesListCase extends BaseUseCase<PeopleManagerApi> {
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().subordinatesList();
    }
}
