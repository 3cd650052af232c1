/*
 * Retrofit definition of the endpoints under overlookplans/: list, add, switch, delete and paged
 * details. Each is a POST with query parameters that returns an RxJava Observable of Response.
 * Unlike GuardApi, every call that targets a single plan here uses the query key planId.
 */
package com.caltaren.smp.data.interactors.inspection;

import com.caltaren.smp.data.model.inspection.BInspectionResult;
import com.caltaren.smp.data.model.inspection.inspectiondetails.BInspectionFileSortResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface InspectionApi {

    @POST("overlookplans/overlookPlansList")
    Observable<Response<BInspectionResult>>
    getInpectionList(@Query("userId") String userId, @Query("planId") String planId);

    /**
     * The Java parameter named storeId is sent under the query key storeIds, and planTimes goes
     * out as a single string.
     */
    @POST("overlookplans/addOverlookPlan")
    Observable<Response>
    addPlan(@Query("planName") String planName, @Query("storeIds") String storeId, @Query("patrolAreas") String patrolAreas, @Query("planTimes") String planTimes, @Query("userId") String userId);


    @POST("overlookplans/switchOverlookPlan")
    Observable<Response>
    onOffPlan(@Query("planId") String planId, @Query("flag") String flag);

    @POST("overlookplans/deleteOverlookPlan")
    Observable<Response>
    deletePlan(@Query("planId") String planId);


    /**
     * Same paging shape as GuardApi.getPlanDetails, with pageNumber and pageTotal passed as
     * strings.
     */
    @POST("overlookplans/overlookPlanInfo")
    Observable<Response<BInspectionFileSortResult>>
    getPlanDetails(@Query("planId") String planId, @Query("pageNumber") String pageNumber, @Query("pageTotal") String pageTotal);

}
