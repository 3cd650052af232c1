/*
 * Sends the logout request through AboutApi.Exit and emits the untyped Response.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class ExitCase extends BaseUseCase<AboutApi> {
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().Exit();
    }
}
