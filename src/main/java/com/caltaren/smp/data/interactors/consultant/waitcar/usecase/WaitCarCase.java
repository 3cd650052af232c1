/*
 * Builds the query for the list of cars waiting to be received, from a keyword, a sort order and a
 * type, and sends it through getWaitCarList.
 */
package com.caltaren.smp.data.interactors.consultant.waitcar.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 待接车辆列表. sortBy "0" by registration time, "1" by waiting time.
 */
public class WaitCarCase extends BaseUseCase<ConsultantApi> {

    private String keyWord;
    private String sortBy;
    /**
     * The value is passed through as a string and is not interpreted here.
     */
    private String type;

    public WaitCarCase(String keyWord, String sortBy, String type) {
        this.keyWord = keyWord;
        this.sortBy = sortBy;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The arguments go in the constructor's order: keyWord, sortBy, type.
        return userApiClient().getWaitCarList(keyWord, sortBy, type);
    }
}
