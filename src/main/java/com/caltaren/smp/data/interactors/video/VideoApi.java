/*
 * Declares the device and live-session endpoints as Retrofit POST calls whose arguments all go
 * into the URL query string, each returning an RxJava Observable of a Response wrapper. siteList
 * is keyed by a brandId, and devicesList filters by brand, site, province and city ids, so ids
 * from the first two calls can narrow the third. Live rooms are created, linked, started and
 * tracked through the lives/ calls, and files are reported through two upload calls. Each usecase
 * class in the video package wraps exactly one of these methods.
 */
package com.caltaren.smp.data.interactors.video;

import com.caltaren.smp.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smp.data.model.consultant.uploadfile.WeiMaFileResult;
import com.caltaren.smp.data.model.video.BLive;
import com.caltaren.smp.data.model.video.BLiveResult;
import com.caltaren.smp.data.model.video.BPhoneResult;
import com.caltaren.smp.data.model.video.BSigResult;
import com.caltaren.smp.data.model.video.BSiteProvinceResult;
import com.caltaren.smp.data.model.video.BStore;
import com.caltaren.smp.data.model.video.BViewerListResult;
import com.caltaren.smp.data.model.video.storecount.BBrandList;
import com.caltaren.smp.data.network.response.Response;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 *
 * 视频监控相关接口
 */

public interface VideoApi {


    /**
     * Returns a BBrandList for the given userId; BrandCase is its wrapper.
     */
    @POST("organizations/organizationList")
    Observable<Response<BBrandList>>getOrganizationList(@Query("userId") String userId);

    /**
     * Takes a brandId and returns a BSiteProvinceResult; SiteProvinceCase supplies the id.
     */
    @POST("organizations/siteList")
    Observable<Response<BSiteProvinceResult>>siteList(@Query("brandId") String brandId);

    /**
     * Query names go out exactly as annotated, including privinceId and dName, so renaming a Java
     * parameter is harmless but editing an annotation string changes the request. Retrofit leaves
     * a null filter out of the URL. The payload is an ArrayList of BStore.
     */
    @POST("devices/devicesList")
    Observable<Response<ArrayList<BStore>>>devicesList(@Query("userId") String userId,
                                      @Query("brandId") String brandId,
                                      @Query("siteId") String siteId,
                                      @Query("privinceId") String privinceId,
                                      @Query("cityId") String cityId,
                                      @Query("keyWord") String keyWord,
                                      @Query("dName") String dName,
                                      @Query("storeIds") String storeIds);


    /**
     * The reply payload is typed Object, so no model class is bound to it.
     */
    @POST("ptzControl/ptzStart")
    Observable<Response<Object>>ptzStart(@Query("deviceSn") String deviceSn,
                                         @Query("channelId") String channelId,
                                         @Query("type") String type);

    /**
     * The query name is keyWord while the Java parameter is keyword; only the annotation string
     * reaches the server.
     */
    @POST("lives/liveList")
    Observable<Response<BLiveResult>>liveList(@Query("userId") String userId,
                                              @Query("keyWord") String keyword);

    /**
     * deviceId is an int here, so it is always present in the query, unlike the String ids
     * elsewhere, which may be null.
     */
    @POST("stores/getStorePhone")
    Observable<Response<BPhoneResult>>getStorePhone(@Query("deviceId") int deviceId);

    /**
     * userId is a primitive int and is always sent; urls is a single String, so any set of
     * addresses travels inside that one value.
     */
    @POST("files/uploadFile")
    Observable<Response<BFilesResult>> uploadFile(@Query("userId") int userId,
                                                  @Query("source") String source,
                                                  @Query("fileTime") String fileTime,
                                                  @Query("deviceId") String deviceId,
                                                  @Query("sourceId") String sourceId,
                                                  @Query("urls") String urls);

    /**
     * All ten values, including duration, the id lists and the isContainTrainer flag, are Strings.
     * AddLiveCase passes them in exactly this order.
     */
    @POST("lives/createLive")
    Observable<Response<Object>> createLive(@Query("createrId") String createrId,
                                            @Query("liveName") String liveName,
                                            @Query("startTime") String startTime,
                                            @Query("duration")String duration,
                                            @Query("viewerIds") String viewerIds,
                                            @Query("application")String application,
                                            @Query("storeIds") String storeIds,
                                            @Query("firstPic") String firstPic,
                                            @Query("createPlatform") String createPlatform,
                                            @Query("isContainTrainer") String isContainTrainer);

    /**
     * Returns a BSigResult for the username; GetUserSigCase is its wrapper.
     */
    @POST("lives/getUserSig")
    Observable<Response<BSigResult>> getUserSig(@Query("username") String username);

    /**
     * roomId is a String here but an int in startLive, updateViewerCount and getViewerList, so the
     * same value is typed differently across these calls.
     */
    @POST("lives/getLivingInfo")
    Observable<Response<BLive>> getLivingInfo(@Query("roomId") String roomId);

    /**
     * Sends a liveId together with a groupId and groupType; the reply payload is untyped Object.
     */
    @POST("lives/setRoomLiveInfo")
    Observable<Response<Object>> setRoomLiveInfo(@Query("liveId") String liveId,
                                                 @Query("groupId") String groupId,
                                                 @Query("groupType") String groupType);

    @POST("lives/startLive")
    Observable<Response<Object>> startLive(@Query("roomId") int roomId);

    //更新直播中人数
    @POST("lives/updateViewerCount")
    Observable<Response<Object>> updateViewerCount(@Query("roomId") int roomId,
                                                   @Query("userId") String userId,
                                                   @Query("type") String type,
                                                   @Query("fileName") String fileName);


    /**
     * Returns a BViewerListResult for the int roomId.
     */
    @POST("lives/getViewerList")
    Observable<Response<BViewerListResult>> getViewerList(@Query("roomId") int roomId);

    /**
     * Unlike uploadFile, this takes a single url, a String deviceId and no userId, puts sourceId
     * before fileTime, and returns a WeiMaFileResult.
     */
    @POST("files/uploadDeviceFile")
    Observable<Response<WeiMaFileResult>> uploadDeviceFile(@Query("deviceId") String deviceId,
                                                           @Query("source") String source,
                                                           @Query("sourceId") String sourceId,
                                                           @Query("fileTime") String fileTime,
                                                           @Query("url") String url);
}
