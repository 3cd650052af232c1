/*
 * Resets a user's password through AboutApi.forgetPass on the user client. The user id and the new
 * password are sent as query parameters of the POST.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class ForgetPass extends BaseUseCase<AboutApi> {

    int userId;
    String password;

    public ForgetPass(int userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().forgetPass(userId,password);
    }
}
