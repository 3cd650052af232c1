/*
 * Retrofit endpoints for the approval workflow: every call is a POST whose arguments travel as URL
 * query parameters, answered through an RxJava Observable of the shared Response wrapper.
 */
package com.caltaren.smp.data.interactors.shenpi;

import com.caltaren.smp.data.model.shenpi.PendingUserList;
import com.caltaren.smp.data.network.response.Response;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Pending and approved lists share one element type; the processing call's Response declares no
 * body type.
 */
public interface ShenPiApi {

    //待办申请列表查询
    @POST("approvalManage/pendingUserList")
    Observable<Response<List<PendingUserList>>> pendingUserList(@Query("start") String start,@Query("end") String end);

    //已办申请列表查询
    @POST("approvalManage/approvedUserList")
    Observable<Response<List<PendingUserList>>> approvedUserList(@Query("start") String start,@Query("end") String end);

    //待办申请处理
    @POST("approvalManage/approvalProcessing")
    Observable<Response> approvalProcessing(@Query("applicationUserIds") String applicationUserIds,@Query("status") String status,@Query("smsInfo") String smsInfo);
}
