/*
 * Updates the status of one message through AboutApi.ReNew. The mId and status strings are sent
 * exactly as passed in, and the reply is a Response<BReNewResult>.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class ReNewCase extends BaseUseCase<AboutApi> {

    String mId;
    String status;

    public ReNewCase(String mId, String status) {
        this.mId = mId;
        this.status = status;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().ReNew(mId, status);
    }
}
