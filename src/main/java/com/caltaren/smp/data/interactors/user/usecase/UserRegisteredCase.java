/*
 * Use case for account registration: the constructor captures five strings, and
 * buildUseCaseObservable passes them unchanged and in the same order to UserApi.registered.
 */
package com.caltaren.smp.data.interactors.user.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.user.UserApi;

public class UserRegisteredCase extends BaseUseCase<UserApi> {

    private String userName;
    private String mobile;
    private String nickName;
    private String storeId;
    private String varCode;

    public UserRegisteredCase(String userName, String mobile, String nickName, String storeId, String varCode) {
        this.userName = userName;
        this.mobile = mobile;
        this.nickName = nickName;
        this.storeId = storeId;
        this.varCode = varCode;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        // Only argument position links each field to its query name, so swapping two Strings still
        // compiles but sends values under the wrong names.
        return userApiClient().registered(userName, mobile, nickName, storeId, varCode);
    }
}
