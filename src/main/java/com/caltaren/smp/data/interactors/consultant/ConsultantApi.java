package com.caltaren.smp.data.interactors.consultant;

import com.caltaren.smp.data.model.consultant.BRecordList;
import com.caltaren.smp.data.model.consultant.newproject.BPreCheckResult;
import com.caltaren.smp.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smp.data.model.consultant.pending.BPendingCarResult;
import com.caltaren.smp.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 服务顾问 (SA): the sa/* calls, from a car's arrival to its hand-over. Every parameter is a query
 * value; Retrofit leaves out any String that is null.
 */
public interface ConsultantApi {

    /**
     * 查看入场检查记录; keyWord is a plate number or part of one, null for all.
     */
    @POST("sa/historyRecord")
    Observable<Response<BRecordList>> historyRecord(@Query("keyWord") String keyWord);

    /**
     * 待接车辆; sortBy "0" by registration time, "1" by waiting time.
     */
    @POST("sa/getWaitCarList")
    Observable<Response<BWaitCarResult>> getWaitCarList(@Query("keyWord") String keyWord,
                                                        @Query("sortBy") String sortBy,
                                                        @Query("type") String type);

    /**
     * 待SA交车列表; type 0 all, 1 finished, 2 overdue, 3 mine.
     */
    @POST("sa/getWaitDeliverList")
    Observable<Response<BPendingCarResult>> getWaitDeliverList(@Query("keyWord") String keyWord,
                                                               @Query("type") int type,
                                                               @Query("userId") int userId);

    /**
     * 入场/忽略/交车; type "0" ignore, "1" deliver to the owner, "2" hand over (take the car in).
     * clickTime is when the action was started, confirmTime when it was confirmed.
     */
    @POST("sa/handleCar")
    Observable<Response<BHandResult>> handleCar(@Query("type") String type,
                                                @Query("plateNumber") String plateNumber,
                                                @Query("preCheckId") String preCheckId,
                                                @Query("clickTime") String clickTime,
                                                @Query("confirmTime") String confirmTime);

    /**
     * 点击预入场获取当前审核状态; type "0" takes the car for reception (fails when someone else
     * already has it), "1" lets it go again.
     */
    @POST("sa/getPrecheckStatus")
    Observable<Response<Object>> getPrecheckStatus(@Query("preCheckId") String preCheckId,
                                                   @Query("type") String type);

    /**
     * 查询车牌号是否有检查单
     */
    @POST("sa/hasCarPrecheck")
    Observable<Response<BReceivesResult>> hasCarPrecheck(@Query("plateNumber") String plateNumber);

    /**
     * 检查单信息
     */
    @POST("sa/gainPreCheckList")
    Observable<Response<BPreCheckResult>> gainPreCheckList(@Query("preCheckId") Integer preCheckId);

    /**
     * 添加检查入场信息. Key names follow the fields of BPreCheckResult, which shows the stored
     * check: facadeUrls/trimUrls are the exterior/interior photos, saRemark the SA's supply note,
     * saSpeech/ownerSpeech the two recordings as "url_seconds", autographUrl the signature.
     */
    @POST("sa/addPreCheck")
    Observable<Response<Object>> addPreCheck(@Query("plateNumber") String plateNumber,
                                             @Query("ownerName") String ownerName,
                                             @Query("ownerPhone") String ownerPhone,
                                             @Query("carType") String carType,
                                             @Query("shuttleTime") String shuttleTime,
                                             @Query("facadeUrls") String facadeUrls,
                                             @Query("trimUrls") String trimUrls,
                                             @Query("saRemark") String saRemark,
                                             @Query("saSpeech") String saSpeech,
                                             @Query("ownerRemark") String ownerRemark,
                                             @Query("ownerSpeech") String ownerSpeech,
                                             @Query("mileage") String mileage,
                                             @Query("projectTypes") String projectTypes,
                                             @Query("predictTime") String predictTime,
                                             @Query("vipUrls") String vipUrls,
                                             @Query("hasVideo") String hasVideo,
                                             @Query("hasVip") String hasVip,
                                             @Query("hasOld") String hasOld,
                                             @Query("hasClear") String hasClear,
                                             @Query("autographUrl") String autographUrl,
                                             @Query("storeId") String storeId,
                                             @Query("registerDate") String registerDate,
                                             @Query("currentTime") String currentTime,
                                             @Query("preCheckTime") String preCheckTime,
                                             @Query("preCheckId") String preCheckId);

    /**
     * 删除车主信息: with ownerPhone the one phone number is removed from the owner, without it
     * (null) the owner is removed from the plate.
     */
    @POST("sa/delOwnerInfo")
    Observable<Response<Object>> delOwnerInfo(@Query("plateNumber") String plateNumber,
                                              @Query("ownerName") String ownerName,
                                              @Query("ownerPhone") String ownerPhone);
}
