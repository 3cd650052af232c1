/*
 * Sends a password change for one user. The old password, the new password and the user id are
 * kept from the constructor and passed unchanged to AboutApi.editUser.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

/**
 * 修改密码. Both passwords are MD5 hex strings.
 */
public class RevisePassWordCase extends BaseUseCase<AboutApi> {

    private String oldPassword;
    private String newPassword;
    private int userId;

    public RevisePassWordCase(String oldPassword, String newPassword, int userId) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The argument order must match editUser; both passwords are Strings, so swapping them
        // would still compile.
        return userApiClient().editUser(oldPassword, newPassword, userId);
    }
}
