/*
 * Use case requesting the BSiteProvinceResult for one brandId through siteList. The id is fixed
 * when the instance is constructed.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class SiteProvinceCase extends BaseUseCase<VideoApi> {

    private String brandId;

    public SiteProvinceCase(String brandId) {
        this.brandId = brandId;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().siteList(brandId);
    }
}
