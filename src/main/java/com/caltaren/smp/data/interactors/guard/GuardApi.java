/*
 * Retrofit definition of the plan endpoints under antitheifplans/, covering list, add, delete,
 * switch and paged detail calls. Each is a POST with query parameters that returns an RxJava
 * Observable of Response. The guard use cases each wrap exactly one of these methods.
 */
package com.caltaren.smp.data.interactors.guard;

import com.caltaren.smp.data.model.guard.BGuardResult;
import com.caltaren.smp.data.model.guard.guarddetails.BGuardFileSortResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GuardApi {

    @POST("antitheifplans/antitheifPlanList")
    Observable<Response<BGuardResult>>
    getPlanList(@Query("userId") String userId, @Query("planId") String planId);


    @POST("antitheifplans/addAntitheifPlan")
    Observable<Response>
    addPlan(@Query("storeIds") String storeIds, @Query("createrId") String createrId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("receiverId") String receiverId, @Query("patrolAreas") String patrolAreas);


    /**
     * Delete and switch name the plan with the query key id, while list and details use planId.
     */
    @POST("antitheifplans/deleteAntitheifPlan")
    Observable<Response>
    deletePlan(@Query("id") String id);


    @POST("antitheifplans/switchAntitheifPlan")
    Observable<Response>
    onOffPlan(@Query("id") String id, @Query("flag") String flag);

    /**
     * pageNumber and pageTotal are sent as strings, so the caller must format any numbers itself.
     */
    @POST("antitheifplans/antitheifPlanInfo")
    Observable<Response<BGuardFileSortResult>>
    getPlanDetails(@Query("planId") String planId, @Query("pageNumber") String pageNumber, @Query("pageTotal") String pageTotal);


}
