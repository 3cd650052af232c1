/*
 * Declares the account endpoints as Retrofit calls. Each call returns an RxJava Observable of the
 * server's Response wrapper. The list and details calls are typed with their result models, while
 * edit, delete and add return a raw Response. The account usecase classes build their observables
 * by calling these methods.
 */
package com.caltaren.smp.data.interactors.account;

import com.caltaren.smp.data.model.account.BAccountResult;
import com.caltaren.smp.data.model.account.accountdetails.BAccountDetailsResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Account management endpoints. Every parameter goes in the URL query string, except a password, which
 * goes in the form body so that no URL carries it; Retrofit leaves out any parameter whose value is null.
 */
public interface AccountApi {
    /**
     * Carries no form body, so the userId query parameter is the whole payload; the reply is read
     * as a BAccountResult.
     */
    @POST("sys/getUserList")
    Observable<Response<BAccountResult>> accountList(@Query("userId") String userId);

    @POST("sys/getUserInfo")
    Observable<Response<BAccountDetailsResult>> accountDetails(@Query("userId") String userId);

    /**
     * FormUrlEncoded is needed because password is sent as a Field, and Retrofit rejects a
     * form-encoded method that declares no Field. All seven parameters are Strings, so a caller
     * that swaps two of them still compiles.
     */
    @FormUrlEncoded
    @POST("sys/editUser")
    Observable<Response> accountEdit(@Query("roleId") String roleId,
                                     @Query("mobile") String mobile,
                                     @Query("nickName") String nickName,
                                     @Field("password") String password,
                                     @Query("userId") String userId,
                                     @Query("storeIds") String storeIds,
                                     @Query("type") String type);
    @POST("sys/deleteUser")
    Observable<Response>  accountDelete(@Query("userId") String userId);


    /**
     * The parameter order differs from accountEdit: nickName comes first and there is no userId.
     * Positional String arguments must therefore be matched by name, not copied from an edit call.
     */
    @FormUrlEncoded
    @POST("sys/addUser")
    Observable<Response> openAccount(@Query("nickName") String nickName,
                                     @Query("roleId") String roleId,
                                     @Query("mobile") String mobile,
                                     @Field("password") String password,
                                     @Query("storeIds") String storeIds,
                                     @Query("type") String type);

}
