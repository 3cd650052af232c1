package com.caltaren.smp.data.interactors.common;

import com.caltaren.smp.data.model.appinfo.AppInfoData;
import com.caltaren.smp.data.model.common.BStoreListResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * App-wide look-ups used before and outside any one business area. Every parameter is a query
 * value; Retrofit leaves out any that is null.
 */
public interface CommonApi {

    /**
     * 查询移动端信息 (version and the region tree)
     */
    @POST("system/appInfo")
    Observable<Response<AppInfoData>> appInfo();

    /**
     * 获取门店列表: brands, provinces, cities and stores narrowed by the given ids. The key names
     * follow VideoApi.devicesList, which filters by the same ids.
     */
    @POST("stores/getStoreList")
    Observable<Response<BStoreListResult>> getStoreList(@Query("userId") String userId,
                                                        @Query("brandId") String brandId,
                                                        @Query("siteId") String siteId,
                                                        @Query("privinceId") String privinceId,
                                                        @Query("cityId") String cityId);
}
