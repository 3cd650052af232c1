/*
 * Use case that loads a user's profile by passing the int user id captured at construction to
 * LoginApi.loginInfo, which sends it as the userId query parameter.
 */
package com.caltaren.smp.data.interactors.login.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.login.LoginApi;

import rx.Observable;

/**
 * 个人信息
 */
public class LoginInfoCase extends BaseUseCase<LoginApi> {

    /**
     * The id is a primitive int, so it can never be null and is omitted from no request; zero is
     * sent as is.
     */
    private int userId;

    public LoginInfoCase(int userId ) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().loginInfo(userId);
    }

}
