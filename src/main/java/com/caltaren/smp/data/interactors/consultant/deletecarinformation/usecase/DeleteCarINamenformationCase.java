package com.caltaren.smp.data.interactors.consultant.deletecarinformation.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 删除车主: no phone number is sent, so the owner is removed from the plate.
 */
public class DeleteCarINamenformationCase extends BaseUseCase<ConsultantApi> {

    private String plateNumber;
    private String ownerName;

    public DeleteCarINamenformationCase(String plateNumber, String ownerName) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().delOwnerInfo(plateNumber, ownerName, null);
    }
}
