/*
 * Loads dispatch details for one pre-check record by passing the stored preCheckId and type to
 * getDispatchInfo. Here type is a primitive int, so it is always sent.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class DispatchingInfoCase extends BaseUseCase<WorkShopApi> {
    private String preCheckId;
    private int type;
    public DispatchingInfoCase(String preCheckId,int type){
        this.preCheckId = preCheckId;
        this.type = type;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getDispatchInfo(preCheckId,type);
    }
}
