package com.caltaren.smp.data.interactors.consultant.area;

import com.caltaren.smp.data.model.consultant.area.AreaProjectResult;
import com.caltaren.smp.data.model.consultant.area.HandleInfoResult;
import com.caltaren.smp.data.model.consultant.area.MissStoreResult;
import com.caltaren.smp.data.model.consultant.area.s.MissStoreListResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 店总复检 (managerReview/*): the regional manager's review of inspection misses. Every parameter
 * is a query value; startTime/endTime are sent empty for no time limit.
 */
public interface AreaApi {

    /**
     * 复检项目列表查询
     */
    @POST("managerReview/getReviewProjectList")
    Observable<Response<AreaProjectResult>> getReviewProjectList(@Query("startTime") String startTime,
                                                                 @Query("endTime") String endTime);

    /**
     * 店总复检巡检门店列表查询; status "已处理" for handled stores, empty for pending ones.
     */
    @POST("managerReview/getReviewStoreList")
    Observable<Response<MissStoreResult>> getReviewStoreList(@Query("projectId") String projectId,
                                                             @Query("startTime") String startTime,
                                                             @Query("endTime") String endTime,
                                                             @Query("status") String status);

    /**
     * 店总复检巡检漏项列表查询
     */
    @POST("managerReview/getReviewMissItemList")
    Observable<Response<MissStoreListResult>> getReviewMissItemList(@Query("storeId") String storeId,
                                                                    @Query("projectId") String projectId,
                                                                    @Query("startTime") String startTime,
                                                                    @Query("endTime") String endTime,
                                                                    @Query("status") String status);

    /**
     * 用户漏项信息保存: marks the miss item as read.
     */
    @POST("managerReview/saveUserReviewMiss")
    Observable<Response<Object>> saveUserReviewMiss(@Query("reviewMissId") String reviewMissId);

    /**
     * 处理项详情查询; sort is the review round of the item.
     */
    @POST("managerReview/getReviewHandleInfo")
    Observable<Response<HandleInfoResult>> getReviewHandleInfo(@Query("reviewMissId") String reviewMissId,
                                                               @Query("sort") String sort);

    /**
     * 提交复检信息; the keys match the fields of CompositeList, compositeResult is "通过" or "驳回".
     */
    @POST("managerReview/editReviewHandle")
    Observable<Response<Object>> editReviewHandle(@Query("handleId") String handleId,
                                                  @Query("compositeContent") String compositeContent,
                                                  @Query("compositeResult") String compositeResult);
}
