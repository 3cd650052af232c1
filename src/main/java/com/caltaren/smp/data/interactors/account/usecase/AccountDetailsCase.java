/*
 * Fetches one account's details: the constructor stores userId, and buildUseCaseObservable passes
 * it to AccountApi.accountDetails.
 */
package com.caltaren.smp.data.interactors.account.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountDetailsCase  extends BaseUseCase<AccountApi>{
    private String userId;
    public AccountDetailsCase(String userId){
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The request goes out on subscription; the reply is typed as BAccountDetailsResult by the
        // API.
        return userApiClient().accountDetails(userId);
    }
}
