/*
 * Declares the Retrofit calls for the 脱岗 plan endpoints. Each call sends its arguments as URL
 * query parameters of a POST. Each call returns an rx Observable, so no request goes out until
 * something subscribes.
 */
package com.caltaren.smp.data.interactors.duty;

import com.caltaren.smp.data.model.duty.BDutyResult;
import com.caltaren.smp.data.model.duty.dutydetails.BDutyFileSortResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 脱岗查询 (outworkingplans/*). Same calls as GuardApi, but delete and switch name the plan planId,
 * as the list and details calls do.
 */
public interface DutyApi {

    /**
     * Both ids go as query strings, and the reply body is read into BDutyResult inside the
     * Response wrapper.
     */
    @POST("outworkingplans/outworkingplanList")
    Observable<Response<BDutyResult>>
    getPlanList(@Query("userId") String userId, @Query("planId") String planId);

    /**
     * Add, delete and switch declare a raw Response, so callers get only the wrapper and no typed
     * body.
     */
    @POST("outworkingplans/addOutworkingplan")
    Observable<Response>
    addPlan(@Query("storeIds") String storeIds, @Query("createrId") String createrId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("receiverId") String receiverId, @Query("patrolAreas") String patrolAreas);

    @POST("outworkingplans/deleteOutworkingplan")
    Observable<Response>
    deletePlan(@Query("planId") String planId);

    /**
     * flag "0" switches the plan on, "1" off.
     */
    @POST("outworkingplans/switchOutworkingplan")
    Observable<Response>
    onOffPlan(@Query("planId") String planId, @Query("flag") String flag);

    /**
     * The paging values travel as strings, and the reply maps to BDutyFileSortResult.
     */
    @POST("outworkingplans/outworkingplanInfo")
    Observable<Response<BDutyFileSortResult>>
    getPlanDetails(@Query("planId") String planId, @Query("pageNumber") String pageNumber, @Query("pageTotal") String pageTotal);
}
