package com.caltaren.smp.data.interactors.login.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.login.LoginApi;

import rx.Observable;

/**
 * 登录. password is the MD5 hex of what the user typed; both travel as form fields.
 */
public class LoginCase extends BaseUseCase<LoginApi> {

    private String username;
    private String password;

    public LoginCase(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().login(username, password);
    }
}
