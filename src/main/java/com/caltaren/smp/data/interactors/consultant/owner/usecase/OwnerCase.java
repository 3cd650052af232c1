package com.caltaren.smp.data.interactors.consultant.owner.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * Takes ("0") or releases ("1") a waiting car for reception. A failure of "0" means another
 * consultant already has the car.
 */
public class OwnerCase extends BaseUseCase<ConsultantApi> {

    private String preCheckId;
    private String type;

    public OwnerCase(String preCheckId, String type) {
        this.preCheckId = preCheckId;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPrecheckStatus(preCheckId, type);
    }
}
