package com.caltaren.smp.data.interactors.consultant.complaints;

import com.caltaren.smp.data.model.consultant.comlaints.LoseDetailsResult;
import com.caltaren.smp.data.model.consultant.comlaints.ProjectListResult;
import com.caltaren.smp.data.model.consultant.comlaints.ReAppealData;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 门店申诉 (storeAppeal/*): a dealer's appeals against inspection misses. Every parameter is a
 * query value; startTime/endTime are sent empty for no time limit.
 */
public interface ComplaintsApi {

    /**
     * 巡检项目列表查询; storeIds is a comma-joined list.
     */
    @POST("storeAppeal/getStoreProjectList")
    Observable<Response<ProjectListResult>> getStoreProjectList(@Query("startTime") String startTime,
                                                                @Query("endTime") String endTime,
                                                                @Query("storeIds") String storeIds);

    /**
     * 店总巡检漏项列表查询; status "待申诉" or "已申诉".
     */
    @POST("storeAppeal/getStoreMissItemList")
    Observable<Response<ReAppealData>> getStoreMissItemList(@Query("projectId") String projectId,
                                                            @Query("storeId") String storeId,
                                                            @Query("status") String status,
                                                            @Query("startTime") String startTime,
                                                            @Query("endTime") String endTime);

    /**
     * 用户漏项信息保存: marks the miss item as read.
     */
    @POST("storeAppeal/saveUserStoreMissItem")
    Observable<Response<Object>> saveUserStoreMissItem(@Query("missStoreId") String missStoreId);

    /**
     * 处理项详情查询
     */
    @POST("storeAppeal/getMissItemInfo")
    Observable<Response<LoseDetailsResult>> getMissItemInfo(@Query("missStoreId") String missStoreId);

    /**
     * 提交申诉信息; appealFiles is a comma-joined list of file addresses, status "已申诉" to appeal
     * or "待申诉" to withdraw.
     */
    @POST("storeAppeal/editAppealInfo")
    Observable<Response<Object>> editAppealInfo(@Query("missStoreId") String missStoreId,
                                                @Query("appealReason") String appealReason,
                                                @Query("appealFiles") String appealFiles,
                                                @Query("status") String status);
}
