/*
 * Retrofit interface for the login endpoints. login posts the credentials as a form body, while
 * loginInfo posts with the user id in the URL query instead.
 */
package com.caltaren.smp.data.interactors.login;

import com.caltaren.smp.data.model.login.BLoginInfoResult;
import com.caltaren.smp.data.model.login.BLoginResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method returns an Observable of the shared Response wrapper around that endpoint's own
 * result model.
 */
public interface LoginApi {

    /**
     * 登录
     * @return
     */
    @POST("system/login")
    @FormUrlEncoded
    Observable<Response<BLoginResult>> login(@Field("username") String username,
                                   @Field("password") String password);

    /**
     * 获取个人信息
     * @return
     */
    @POST("system/loginInfo")
    Observable<Response<BLoginInfoResult>> loginInfo(@Query("userId") int userId);
}
