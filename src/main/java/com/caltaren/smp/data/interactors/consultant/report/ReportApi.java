package com.caltaren.smp.data.interactors.consultant.report;

import com.caltaren.smp.data.model.consultant.report.ReportResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 门店报备 (storeReport/*). Every parameter is a query value; an empty String is sent as an empty
 * value, a null one is left out.
 */
public interface ReportApi {

    /**
     * 报备信息列表查询; reportType is "单店" or "区域", startTime/endTime narrow the upload time
     * and are empty for no limit.
     */
    @POST("storeReport/getStoreReportList")
    Observable<Response<ReportResult>> getStoreReportList(@Query("reportType") String reportType,
                                                          @Query("startTime") String startTime,
                                                          @Query("endTime") String endTime);

    /**
     * 用户门店报备信息保存: marks the report as read by the current user.
     */
    @POST("storeReport/saveUserStoreReport")
    Observable<Response<Object>> saveUserStoreReport(@Query("userReportId") String userReportId);

    /**
     * 发送报备信息到邮箱; filePaths is one path or several joined with commas.
     */
    @POST("storeReport/sendReportToEmail")
    Observable<Response<Object>> sendReportToEmail(@Query("filePaths") String filePaths,
                                                   @Query("email") String email);
}
