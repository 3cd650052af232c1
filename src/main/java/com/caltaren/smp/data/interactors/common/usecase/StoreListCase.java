package com.caltaren.smp.data.interactors.common.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.common.CommonApi;

import rx.Observable;

/**
 * 获取门店列表. Any null id is left out of the query, so it does not narrow the list.
 */
public class StoreListCase extends BaseUseCase<CommonApi> {

    private String userId;
    private String brandId;
    private String siteId;
    private String privinceId;
    private String cityId;

    public StoreListCase(String userId, String brandId, String siteId, String privinceId, String cityId) {
        this.userId = userId;
        this.brandId = brandId;
        this.siteId = siteId;
        this.privinceId = privinceId;
        this.cityId = cityId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getStoreList(userId, brandId, siteId, privinceId, cityId);
    }
}
