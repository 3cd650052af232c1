/*
 * Declares the registration and module calls as Retrofit POST endpoints, each returning an RxJava
 * Observable of a Response wrapper. The usecase classes reach these methods through
 * userApiClient().
 */
package com.caltaren.smp.data.interactors.user;

import com.caltaren.smp.data.model.user.UserModuleData;
import com.caltaren.smp.data.network.response.Response;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * All five values travel as URL query parameters, not as a request body, even though the
     * method is POST.
     */
    @POST("system/registered")
    Observable<Response<Response>> registered(
            @Query("username") String userName,
            @Query("mobile") String mobile,
            @Query("nickname") String nickName,
            @Query("storeId") String storeId,
            @Query("varCode") String varCode
    );

    @POST("system/sendRegisteredSms")
    Observable<Response<Response>> sendRegisteredSms(
            @Query("phone") String phone
    );


    @POST("system/getUserModule")
    Observable<Response<List<UserModuleData>>> getUserModule();
}
