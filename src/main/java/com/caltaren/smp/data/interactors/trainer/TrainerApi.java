/*
 * Retrofit endpoints for visit plans, their tasks and task uploads, each a POST with query
 * parameters and an Observable of the shared Response wrapper; plans are fetched by user, tasks by
 * plan and store, content by task, and uploads are reported against task and store.
 */
package com.caltaren.smp.data.interactors.trainer;

import com.caltaren.smp.data.model.trainer.BTaskContentResult;
import com.caltaren.smp.data.model.trainer.BTaskResult;
import com.caltaren.smp.data.model.trainer.BTrainerResult;
import com.caltaren.smp.data.model.trainer.BUnreadCountResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 培训
 */
public interface TrainerApi {
    //获取培训，巡店培训计划
    @POST("visitplans/getVisitPlanList")
    Observable<Response<BTrainerResult>> getVisitPlanList(@Query("userId") String userId, @Query("type") String type);

    //获取计划在门店下的任务列表
    @POST("visittasks/getVisitTaskList")
    Observable<Response<BTaskResult>> getVisitTaskList(@Query("planId") String planId, @Query("storeId") String storeId);

    @POST("visitplans/unreadCount")
    Observable<Response<BUnreadCountResult>> unreadCount();

    /**
     * ids goes out as one query string, and the response body stays untyped.
     */
    @POST("visitplans/changePlanRead")
    Observable<Response> changePlanRead(@Query("ids") String ids);

    @POST("visittasks/getVisitTaskConetentList")
    Observable<Response<BTaskContentResult>> getVisitTaskConetentList(@Query("taskId") String taskId);

    @POST("taskfiles/uploadTaskFile")
    Observable<Response<Object>> uploadtaskFiles(@Query("taskId") String taskId, @Query("storeId") String storeId, @Query("hasOver") String hasOver, @Query("finishTime") String finishTime, @Query("urls") String[] urls);

    /**
     * Uses the same path as uploadtaskFiles but sends a single value under url rather than
     * repeated urls keys.
     */
    @POST("taskfiles/uploadTaskFile")
    Observable<Response<Object>> uploadtaskVideo(@Query("taskId") String taskId, @Query("storeId") String storeId, @Query("hasOver") String hasOver, @Query("finishTime") String finishTime, @Query("url") String url);

    /**
     * roomId is an int, written into the query as its decimal text.
     */
    @POST("visittasks/startVideoTask")
    Observable<Response<Object>> startVideoTask(@Query("roomId") int roomId);
}
