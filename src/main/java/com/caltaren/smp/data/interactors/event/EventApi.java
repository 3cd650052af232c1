/*
 * Retrofit definition of the event endpoints: each method is a POST that carries every input as a
 * URL query parameter and yields an RxJava Observable of the server Response. Each use case in the
 * usecase package stores its arguments at construction and calls one of these methods when its
 * observable is built. The two list methods share actions/actionList and the three update methods
 * share actions/handleAction, differing only in parameter types and in which query keys they send.
 */
package com.caltaren.smp.data.interactors.event;

import com.caltaren.smp.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smp.data.model.event.BEventResult;
import com.caltaren.smp.data.model.event.eventdetails.BEventDetailsResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface EventApi {
    /**
     * Retrofit leaves out any query key whose argument is null, so a caller can drop a filter by
     * passing null for it.
     */
    @POST("actions/actionList")
    Observable<Response<BEventResult>>
    getEventList(@Query("userId") String userId, @Query("storeIds") String storeIds, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("sortIds") String sortIds, @Query("type") String type);

    /**
     * The same list for the employee screens, read as BPendingEventResult (int totals). keyWord is
     * an extra filter the employee screens leave null.
     */
    @POST("actions/actionList")
    Observable<Response<BPendingEventResult>>
    getEmployeeEventList(@Query("userId") int userId, @Query("storeIds") String storeIds, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("keyWord") String keyWord, @Query("sortIds") String sortIds, @Query("type") String type);

    @POST("actions/actionLogInfo")
    Observable<Response<BEventDetailsResult>>
    eventDetails(@Query("actionId") String actionId);

    /**
     * Create and handle calls declare the raw Response type, so no result model is bound to the
     * response body.
     */
    @POST("actions/addAction")
    Observable<Response>
    eventCreate(@Query("fileId") String fileId, @Query("storeId") String storeId, @Query("executorId") String executorId, @Query("typeId") String typeId, @Query("limitTime") String limitTime, @Query("remark") String remark);

    /**
     * The query keys createrId and recevierId are sent exactly as spelled here, so renaming them
     * changes what the server receives.
     */
    @POST("actions/handleAction")
    Observable<Response>
    eventAssignment(@Query("actionId") String actionId, @Query("createrId") String createrId, @Query("recevierId") String recevierId, @Query("fileId") String fileId, @Query("statusId") String statusId);

    @POST("actions/handleAction")
    Observable<Response>
    eventProcessing(@Query("actionId") String actionId, @Query("statusId") String statusId, @Query("createrId") String createrId, @Query("fileId") String fileId, @Query("recevierId") String recevierId, @Query("picUrl") String picUrl, @Query("explanation") String explanation);

    @POST("actions/handleAction")
    Observable<Response>
    eventCheck(@Query("actionId") String actionId, @Query("statusId") String statusId, @Query("createrId") String createrId, @Query("fileId") String fileId, @Query("explanation") String explanation);
}
