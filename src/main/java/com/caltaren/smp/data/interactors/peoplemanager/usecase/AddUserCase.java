/*
 * Use case that creates a user. It passes the username, nickname, role id and store id, in that
 * order, to PeopleManagerApi.addUser, which sends them as query parameters.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class AddUserCase extends BaseUseCase<PeopleManagerApi> {
    private String username,
    nickname,
    roleId,
    storeId;

    public AddUserCase(String username, String nickname, String roleId, String storeId) {
        this.username = username;
        this.nickname = nickname;
        this.roleId = roleId;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // All four values are Strings, so this argument order must stay aligned with addUser's
        // parameters by hand.
        return userApiClient().addUser(username,nickname,roleId,storeId);
    }
}
