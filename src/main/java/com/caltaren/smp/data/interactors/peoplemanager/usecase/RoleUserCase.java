/*
 * Use case that lists the users in one role for a store. It forwards the role id and store id to
 * PeopleManagerApi.roleUserList, which returns a Response holding a list of PeopleData.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class RoleUserCase extends BaseUseCase<PeopleManagerApi> {
    private String roleId;
    private String storeId;

    public RoleUserCase(String roleId, String storeId) {
        this.roleId = roleId;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().roleUserList(roleId,storeId);
    }
}
