/*
 * Ends dispatching for one pre-check record. The constructor stores four strings, and
 * buildUseCaseObservable forwards them to endDispatch.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class EndDispatchingCase extends BaseUseCase<WorkShopApi> {
    private String type;
    private String clickTime;
    private String confirmTime;
    private String preCheckId;

    /**
     * type comes last here, matching endDispatch, whereas changeDispatch takes type second.
     * Callers moving between the two cases should check the argument positions.
     */
    public EndDispatchingCase(String preCheckId, String clickTime, String confirmTime, String type) {
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().endDispatch(preCheckId,clickTime,confirmTime,type);
    }
}
