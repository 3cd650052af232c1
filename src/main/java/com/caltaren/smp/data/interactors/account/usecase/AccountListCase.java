/*
 * Requests the account list for the userId fixed at construction, through AccountApi.accountList.
 */
package com.caltaren.smp.data.interactors.account.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountListCase  extends BaseUseCase<AccountApi>{
    private String userId;
    public AccountListCase(String userId){
        this.userId = userId;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        // The API declaration types the reply as a Response of BAccountResult.
        return userApiClient().accountList(userId);
    }
}
