/*
 * Reports the app's current status time through AboutApi.savAppStatus. The statusTime string is
 * sent unchanged as a query parameter, and a raw Response comes back.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class SavAppStatusCase extends BaseUseCase<AboutApi>{

    private String statusTime;

    public SavAppStatusCase(String statusTime) {
        this.statusTime = statusTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().savAppStatus(statusTime);
    }
}
