/*
 * Sends the consultant's decision on a waiting car through handleCar. The decision, the plate, the
 * sheet id and two timestamps are all held as strings.
 */
package com.caltaren.smp.data.interactors.consultant.orthogonalturn.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 接车/忽略. type "0" ignores the waiting car, "2" hands it over.
 */
public class HandCarCase extends BaseUseCase<ConsultantApi> {

    /**
     * HandInCarCase uses type 1 on this same call to hand a car back, so "0", "1" and "2" all
     * share one endpoint.
     */
    private String type;
    private String plateNumber;
    /**
     * This is a String here, whereas HandInCarCase holds an int and converts it with
     * String.valueOf.
     */
    private String preCheckId;
    private String clickTime;
    private String confirmTime;

    public HandCarCase(String type, String plateNumber, String preCheckId, String clickTime, String confirmTime) {
        this.type = type;
        this.plateNumber = plateNumber;
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The values go out in the constructor's order.
        return userApiClient().handleCar(type, plateNumber, preCheckId, clickTime, confirmTime);
    }
}
