/*
 * Use case with no inputs whose observable comes from AlarMessageAPi.homeActionCount.
 */
package com.caltaren.smp.data.interactors.cartogram.home.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.home.AlarMessageAPi;

import rx.Observable;

public class HomeEventCase extends BaseUseCase<AlarMessageAPi>{
    public HomeEventCase(){
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The reply is an EventReportBanner, the same type CartogramApi.homeActionData returns.
        return userApiClient().homeActionCount();
    }
}
