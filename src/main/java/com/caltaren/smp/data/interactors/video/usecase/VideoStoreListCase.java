/*
 * Use case for the devicesList query, the one call here that filters by user, brand, site,
 * province, city, keyword, dName and store ids together. It returns an ArrayList of BStore inside
 * a Response.
 */
package com.caltaren.smp.data.interactors.video.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.video.VideoApi;

public class VideoStoreListCase extends BaseUseCase<VideoApi> {

    private String userId;
    private String brandId;
    private String siteId;
    private String privinceId;
    private String cityId;
    private String keyWord;
    private String dName;
    private String storeId;

    public VideoStoreListCase(String userId, String brandId, String siteId, String privinceId, String cityId, String keyWord,String dName,String storeId) {
        this.userId = userId;
        this.brandId = brandId;
        this.siteId = siteId;
        this.privinceId = privinceId;
        this.cityId = cityId;
        this.keyWord = keyWord;
        this.dName = dName;
        this.storeId = storeId;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        // The field storeId goes out under the query name storeIds. Position alone maps each
        // field, so all eight arguments must stay aligned with the signature of devicesList.
        return userApiClient().devicesList(userId,brandId,siteId,privinceId,cityId,keyWord,dName,storeId);
    }
}
