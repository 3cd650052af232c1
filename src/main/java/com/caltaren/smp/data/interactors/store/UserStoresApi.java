/*
 * Retrofit endpoints for store data, both POSTs returning Observables of the shared Response
 * wrapper: one filtered by a siteId query parameter, the other taking no arguments and returning
 * one RegisterData.
 */
package com.caltaren.smp.data.interactors.store;

import com.caltaren.smp.data.model.register.RegisterData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.response.Response;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserStoresApi {

    // 根据站点id获取
    @POST("stores/getUserStores")
    Observable<Response<List<UserStoreData>>> getUserStores(@Query("siteId") String siteId);

    // 获取所有的站点，组，超市
    @POST("stores/getStoreArray")
    Observable<Response<RegisterData>> getStoreArray();
}
