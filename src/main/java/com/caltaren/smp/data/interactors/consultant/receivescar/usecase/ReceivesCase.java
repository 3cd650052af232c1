/*
 * Checks one plate number through hasCarPrecheck, which reports whether the plate already has an
 * inspection sheet.
 */
package com.caltaren.smp.data.interactors.consultant.receivescar.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 查询车牌号是否有检查单, with the owners known for the plate.
 */
public class ReceivesCase extends BaseUseCase<ConsultantApi> {

    private String plateNumber;

    public ReceivesCase(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The plate string is sent exactly as entered, without any case or space normalisation.
        return userApiClient().hasCarPrecheck(plateNumber);
    }
}
