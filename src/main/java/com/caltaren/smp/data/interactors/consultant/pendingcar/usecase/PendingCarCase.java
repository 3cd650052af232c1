/*
 * Builds the list query for cars waiting to be delivered, filtered by keyword, list type and user.
 */
package com.caltaren.smp.data.interactors.consultant.pendingcar.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 待交车列表. type 0 all, 1 finished, 2 overdue, 3 mine.
 */
public class PendingCarCase extends BaseUseCase<ConsultantApi> {

    private String keyWord;
    /**
     * The list types are 0 for all, 1 for finished, 2 for overdue and 3 for mine. The value is not
     * range-checked here.
     */
    private int type;
    private int userId;

    public PendingCarCase(String keyWord, int type, int userId) {
        this.keyWord = keyWord;
        this.type = type;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The keyword, type and userId are passed to getWaitDeliverList in that order.
        return userApiClient().getWaitDeliverList(keyWord, type, userId);
    }
}
