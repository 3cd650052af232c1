/*
 * Use case that fetches the roles for a level within a store. It passes the level id and store id
 * unchanged to PeopleManagerApi.levelRoleList, whose Response holds a list of PeopleResultData.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class PeopleRoleListCase extends BaseUseCase<PeopleManagerApi>{

    private String levelId,
            storeId;

    public PeopleRoleListCase(String levelId, String storeId) {
        this.levelId = levelId;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().levelRoleList(levelId,storeId);
    }
}
