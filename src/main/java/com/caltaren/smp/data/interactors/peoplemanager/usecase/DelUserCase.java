/*
 * Use case that deletes the user whose id was given at construction, through
 * PeopleManagerApi.delUser; its Observable carries an untyped Response.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class DelUserCase extends BaseUseCase<PeopleManagerApi> {
    private String userId;

    public DelUserCase(String userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().delUser(userId);
    }
}
