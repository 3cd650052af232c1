/*
 * Retrofit interface for the manager statistics endpoints: event summary, customer flow and car
 * flow. Each is a form-encoded POST taking a store selection and a start and end time. Each
 * returns an Observable of the shared Response wrapper around its own result model. Times and
 * stores are plain Strings, so callers must supply the format the server reads.
 */
package com.caltaren.smp.data.interactors.manager;

import com.caltaren.smp.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smp.data.model.manager.flow.BCarInfoResult;
import com.caltaren.smp.data.model.manager.passengerflow.BPassengerInfoResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * actionReport differs from the other two methods. It also sends userId, and its endTime travels
 * as a URL query parameter while its other three values go in the form body; changing that
 * annotation moves where the server finds endTime.
 */
public interface ManagerApi {

    /**
     * 事件汇总
     * @param userId
     * @param storeIds
     * @param startTime
     * @param endTime
     * @return
     */
    @POST("actions/actionReport")
    @FormUrlEncoded
    Observable<Response<BEventCountResult>> actionReport(@Field("userId") String userId,
                                                           @Field("storeIds") String storeIds,
                                                         @Field("startTime") String startTime,
                                                        @Query("endTime") String endTime);

    /**
     * 客流数据
     * @param stores
     * @param startTime
     * @param endTime
     * @return
     */
    @POST("customerflows/customerflowInfo")
    @FormUrlEncoded
    Observable<Response<BPassengerInfoResult>> customerflowInfo(@Field("stores") String stores,
                                                         @Field("startTime") String startTime,
                                                            @Field("endTime") String endTime);

    /**
     * 车流量数据
     * @param stores
     * @param startTime
     * @param endTime
     * @return
     */
    @POST("carflows/carFlowInfo")
    @FormUrlEncoded
    Observable<Response<BCarInfoResult>> carFlowInfo(@Field("stores") String stores,
                                                     @Field("startTime") String startTime,
                                                     @Field("endTime") String endTime);
}
