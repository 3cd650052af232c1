/*
 * Fetches one inspection sheet, given by preCheckId, through gainPreCheckList.
 */
package com.caltaren.smp.data.interactors.consultant.custom;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 检查单详情.
 */
public class PreCheckCase extends BaseUseCase<ConsultantApi> {

    /**
     * This is a boxed Integer that can hold null.
     */
    private Integer preCheckId;

    public PreCheckCase(Integer preCheckId) {
        this.preCheckId = preCheckId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().gainPreCheckList(preCheckId);
    }
}
