/*
 * Declares the workshop dispatch endpoints as a Retrofit service. Each method is a POST whose
 * arguments all travel as URL query parameters rather than a request body, and each returns an rx
 * Observable of the server's Response wrapper, which runs the call when subscribed. The use-case
 * classes in the usecase package each store one call's arguments in fields and forward them here
 * in declaration order. Adding, removing or reordering a parameter here therefore has to be
 * matched in that case's constructor and buildUseCaseObservable.
 */
package com.caltaren.smp.data.interactors.workshop;

import com.caltaren.smp.data.model.consultant.cartype.BCarResult;
import com.caltaren.smp.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smp.data.model.workshop.BArtificerAndSaResult;
import com.caltaren.smp.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smp.data.model.workshop.BDispatchingResult;
import com.caltaren.smp.data.model.workshop.BWaitFinishResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WorkShopApi {
    /*重新调度*/
    @POST("sd/changeDispatch")
    Observable<Response<Object>> changeDispatch(
            @Query("preCheckId") String preCheckId,
            @Query("type") String type,
            @Query("plateNumber") String plateNumber,
            @Query("projectTypes") String projectTypes,
            @Query("technicianIds") String technicianIds,
            @Query("station") String station,
            @Query("saId") String saId,
            @Query("predictTime") int predictTime,
            @Query("clickTime") String clickTime,
            @Query("confirmTime") String confirmTime
    );
    /*结束调度*/
    @POST("sd/endDispatch")
    Observable<Response<Object>> endDispatch(
            @Query("preCheckId") String preCheckId,
            @Query("clickTime") String clickTime,
            @Query("confirmTime") String confirmTime,
            @Query("type") String type
    );
    /**
     完工
     */
    @POST("sd/finishWork")
    Observable<Response<Object>> finishWork(
            @Query("preCheckId") String preCheckId,//ID
            @Query("fileUrl") String fileUrl, //文件URL
            @Query("clickTime") String clickTime, //点击事件时间戳
            @Query("confirmTime") String confirmTime //确认时间
    );
    // 获取技师和销售列表
    @POST("sd/getArtificerAndSaList")
    Observable<Response<BArtificerAndSaResult>> getArtificerAndSaList(
            @Query("type") String type
    );
    /*获取调度相关信息*/
    @POST("sd/getDispatchInfo")
    Observable<Response<BDispatchingInfoResult>> getDispatchInfo(
            @Query("preCheckId") String preCheckId,
            @Query("type") int type
    );
    /**
     获取车辆调度和车辆待调度
     */
    @POST("sd/getDispatchingList")
    Observable<Response<BDispatchingResult>> getDispatchingList(
            @Query("userId") int userId ,//登录人ID
            @Query("sort") String sort, //参考数据列表排序规则
            @Query("keyWord") String keyWord,//搜索关键字（车牌号、预检单编号）
            @Query("type") String type, //0-只查询调度单 1-查询未完工车辆
            @Query("sortBy")String sortBy // 排序方式1 查看全部2 评定筛选 3 预检单号 4 添加筛选
    );
    /*
    获取待完工列表
     */
    @POST("sd/getWaitFinishList")
    Observable<Response<BWaitFinishResult>> getWaitFinishList(
            @Query("userId") int userId,//登录用户id
            @Query("keyWord") String keyWord,//搜索关键字（车牌号、调度单编号）
            @Query("sortBy")String sortBy,//排序方式1 查看全部2 评定筛选 3 预检单号 4 6S管理状态
            @Query("pageNumber") String pageNumber,
            @Query("pageSize") String pageSize
    );

    /**
     获取接单车辆车型, grouped by brand; an empty keyWord lists every type
     */
    @POST("sd/getCarType")
    Observable<Response<BCarResult>> getCarType(
            @Query("keyWord") String keyWord
    );

    /**
     查询额外接工单项目
     */
    @POST("sd/getExtraProjectList")
    Observable<Response<BNewNapeResult>> getExtraProjectList(
            @Query("preCheckId") int preCheckId,
            @Query("userId") int userId
    );

    /**
     添加额外请工单项目
     */
    @POST("sd/addExtraProject")
    Observable<Response<Object>> addExtraProject(
            @Query("picUrls") String picUrls, //照片地址，逗号分隔
            @Query("originalTime") String originalTime, //原计划交车时间
            @Query("predictTime") String predictTime, //新的预交时间
            @Query("preCheckId") Integer preCheckId,
            @Query("clickTime") String clickTime,
            @Query("confirmTime") String confirmTime
    );
}
