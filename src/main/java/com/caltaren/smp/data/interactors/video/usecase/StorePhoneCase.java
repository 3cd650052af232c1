/*
 * Use case requesting the BPhoneResult for an int device id. The field deiviceId feeds the
 * deviceId query parameter of getStorePhone.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class StorePhoneCase extends BaseUseCase<VideoApi> {
    private int deiviceId;

    public StorePhoneCase(int deiviceId) {
        this.deiviceId = deiviceId;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().getStorePhone(deiviceId);
    }
}
