/*
 * Wraps one account deletion: the userId given at construction is passed to
 * AccountApi.accountDelete.
 */
package com.caltaren.smp.data.interactors.account.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountDeleteCase  extends BaseUseCase<AccountApi>{
    private String userId;
    public AccountDeleteCase(String userId){
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The request is sent when this Observable is subscribed, not when it is built.
        return userApiClient().accountDelete(userId);
    }
}
