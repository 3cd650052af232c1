/*
 * Use case with no inputs whose observable comes from AlarMessageAPi.alarmMessage.
 */
package com.caltaren.smp.data.interactors.cartogram.home.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.home.AlarMessageAPi;

import rx.Observable;

public class AlarMessageCase extends BaseUseCase<AlarMessageAPi>{
    @Override
    protected Observable buildUseCaseObservable() {
        // No state is stored, so every built observable targets the same request.
        return userApiClient().alarmMessage();
    }
}
