/*
 * Use case holding a userId and requesting the organization list for it through
 * getOrganizationList when its observable is built.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class BrandCase extends BaseUseCase<VideoApi> {

    private String userId;

    public BrandCase(String userId) {
        this.userId = userId;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().getOrganizationList(userId);
    }
}
