/*
 * Takes no input. Each time the observable is built it calls CommonApi.appInfo with no parameters.
 */
package com.caltaren.smp.data.interactors.common.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.common.CommonApi;

import rx.Observable;

/**
 * 查询移动端信息: app version and the region tree.
 */
public class AppInfoCase extends BaseUseCase<CommonApi> {

    public AppInfoCase() {
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().appInfo();
    }
}
