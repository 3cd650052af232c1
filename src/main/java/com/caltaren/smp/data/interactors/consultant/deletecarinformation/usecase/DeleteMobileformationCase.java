/*
 * Removes one phone number of a car owner through delOwnerInfo. DeleteCarINamenformationCase uses
 * the same call but passes null for the phone, while this class sends the number given at
 * construction.
 */
package com.caltaren.smp.data.interactors.consultant.deletecarinformation.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 删除车主的一个手机号.
 */
public class DeleteMobileformationCase extends BaseUseCase<ConsultantApi> {

    private String plateNumber;
    private String ownerName;
    private String ownerPhone;

    public DeleteMobileformationCase(String plateNumber, String ownerName, String ownerPhone) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The owner is identified by plateNumber together with ownerName.
        return userApiClient().delOwnerInfo(plateNumber, ownerName, ownerPhone);
    }
}
