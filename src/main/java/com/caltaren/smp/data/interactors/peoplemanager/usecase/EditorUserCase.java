/*
 * Use case that updates a user's role and nickname through PeopleManagerApi.editorUser, keyed by
 * the user id.
 */
package com.caltaren.smp.data.interactors.peoplemanager.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.peoplemanager.PeopleManagerApi;

import rx.Observable;

public class EditorUserCase extends BaseUseCase<PeopleManagerApi> {
    private String userId;
    private String roleId;
    private String nickname;

    public EditorUserCase(String userId, String roleId, String nickname) {
        this.userId = userId;
        this.roleId = roleId;
        this.nickname = nickname;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The constructor order is userId, roleId, nickname, matching editorUser's, so the values
        // pass straight through; keep them aligned, since all three are Strings.
        return userApiClient().editorUser(userId,roleId,nickname);
    }
}
