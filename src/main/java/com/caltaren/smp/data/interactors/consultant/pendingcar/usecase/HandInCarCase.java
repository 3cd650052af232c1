package com.caltaren.smp.data.interactors.consultant.pendingcar.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 交车: the pending-delivery list hands the car back to its owner through sa/handleCar (type 1).
 * The ints are sent as their decimal text, as Retrofit would send them.
 */
public class HandInCarCase extends BaseUseCase<ConsultantApi> {

    private int type;
    private String plateNumber;
    private int preCheckId;
    private String clickTime;
    private String confirmTime;

    public HandInCarCase(int type, String plateNumber, int preCheckId, String clickTime, String confirmTime) {
        this.type = type;
        this.plateNumber = plateNumber;
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().handleCar(String.valueOf(type), plateNumber, String.valueOf(preCheckId), clickTime, confirmTime);
    }
}
