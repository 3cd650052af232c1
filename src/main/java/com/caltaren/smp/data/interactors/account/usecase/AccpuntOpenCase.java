/*
 * Creates a new account: the six values given at construction are forwarded unchanged to
 * AccountApi.openAccount, which posts them to sys/addUser.
 */
package com.caltaren.smp.data.interactors.account.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.account.AccountApi;

import rx.Observable;

public class AccpuntOpenCase extends BaseUseCase<AccountApi>{
    private String nickName;
    private String roleId;
    private String mobile;
    private String password;
    private String storeIds;
    private String type;

    /**
     * Unlike AccountEditorCase, no userId is taken; the argument order matches openAccount, not
     * accountEdit.
     */
    public AccpuntOpenCase(String nickName, String roleId, String mobile, String password, String storeIds, String type) {
        this.nickName = nickName;
        this.roleId = roleId;
        this.mobile = mobile;
        this.password = password;
        this.storeIds = storeIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Yields a raw Response with no typed result body.
        return userApiClient().openAccount(nickName,roleId,mobile,password,storeIds,type);
    }

}
