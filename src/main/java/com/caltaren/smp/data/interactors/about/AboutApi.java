/*
 * Retrofit declaration of the account, message, feedback and album endpoints that the use cases
 * call through BaseUseCase.userApiClient. Every method issues a POST to a path relative to the
 * client's base URL. Each argument is marked @Query, so it is sent in the URL query string rather
 * than in a request body, and that includes the passwords and the feedback text. Each call returns
 * a cold Observable that sends nothing until it is subscribed, which BaseUseCase.execute does on
 * the io scheduler. The server's reply is wrapped in Response, typed with a result model or left
 * raw.
 */
package com.caltaren.smp.data.interactors.about;

import com.caltaren.smp.data.model.about.BCodeResult;
import com.caltaren.smp.data.model.about.BForgetPassResult;
import com.caltaren.smp.data.model.about.BRevisePassResult;
import com.caltaren.smp.data.model.about.BSuggestResult;
import com.caltaren.smp.data.model.about.message.BMessageNumberResult;
import com.caltaren.smp.data.model.about.message.BReNewResult;
import com.caltaren.smp.data.model.about.message.BWarnResult;
import com.caltaren.smp.data.model.about.peoplelist.BPeopleListResult;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Three endpoints (logout, app status and file delete) return a raw Response with no typed
 * payload, while the others carry a result model. User ids are sent as ints, and identifiers such
 * as storeId, mId and fileIds are sent as strings.
 */
public interface AboutApi {


    /**
     * 短信验证码
     */
    @POST("sys/getVerCode")
    Observable<Response<BCodeResult>> phoneCode(@Query("username") String username,@Query("mobile") String mobile);

    /**
     * 意见反馈
     */
    @POST("feedbacks/addFeedbacks ")
    Observable<Response<BSuggestResult>> suggestion(@Query("content") String content,@Query("userId") int userId);

    /**
     * 修改密码
     */
    @POST("userCenter/editPassword")
    Observable<Response<BRevisePassResult>> editUser(@Query("oldPassword") String oldPassword,@Query("newPassword") String newPassword,@Query("userId") int userId);

    /**
     * 忘记密码
     */
    @POST("sys/resetPwd")
    Observable<Response<BForgetPassResult>> forgetPass(@Query("userId") int userId,@Query("password") String password);

    /**
     * 查询人员
     * @param storeId 所属部门ID
     */
    @POST("sys/getMember")
    Observable<Response<BPeopleListResult>> tabulation(@Query("level") int level,@Query("storeId") String storeId);

    /**
     * 退出登陆
     */
    @POST("system/logout")
    Observable<Response> Exit();

    /**
     * 记录用户当前操作status
     */
    @POST("system/appUsageTimeNode")
    Observable<Response> savAppStatus(@Query("statusTime")String statusTime);

    /**
     * 查询预警与待办
     */
    @POST("messages/infoCenterList")
    Observable<Response<BWarnResult>> message(@Query("userId")int userId,@Query("type")String type);

    /**
     * 更新消息状态
     */
    @POST("messages/updateMessageStatus")
    Observable<Response<BReNewResult>> ReNew(@Query("mId")String mId,@Query("status")String status);

    /**
     * 消息未读数量
     */
    @POST("messages/getUnReadCount")
    Observable<Response<BMessageNumberResult>> MessageCount(@Query("userId")int userId);


    /**
     * 我的相册
     */
    @POST("personalCenter/myAlbum")
    Observable<Response<BAlbumResult>> album(@Query("userId")int userId,@Query("type")int type,@Query("pageNumber")String pageNumber,@Query("pageTotal")String pageTotal);

    /**
     * 删除
     */
    @POST("files/deleteFile")
    Observable<Response> deleteFiles(@Query("fileIds")String fileIds,@Query("isDeleteAll")String isDeleteAll,@Query("type")String type);
}
