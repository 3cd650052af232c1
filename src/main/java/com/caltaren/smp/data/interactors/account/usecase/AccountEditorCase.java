/*
 * Holds every argument of an account edit and passes them to AccountApi.accountEdit when the
 * observable is built. The password among them travels in the form body; the rest go in the query
 * string.
 */
package com.caltaren.smp.data.interactors.account.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountEditorCase extends BaseUseCase<AccountApi>{
    private String roleId;
    private String mobile;
    private String nickName;
    private String password;
    private String userId;
    private String storeIds;
    private String type;

    /**
     * Constructor order matches accountEdit exactly, so the values pass straight through without
     * reordering.
     */
    public AccountEditorCase(String roleId, String mobile, String nickName, String password, String userId, String storeIds, String type) {
        this.roleId = roleId;
        this.mobile = mobile;
        this.nickName = nickName;
        this.password = password;
        this.userId = userId;
        this.storeIds = storeIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().accountEdit(roleId,mobile,nickName,password,userId,storeIds,type);
    }

}
