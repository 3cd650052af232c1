/*
 * Retrofit interface for staff management: listing subordinates, the roles at a level within a
 * store and the users in a role, and adding, editing or deleting users. Every method is a POST
 * whose arguments travel as URL query parameters, with no form body. The list calls return a
 * Response wrapping a typed List, while the three write calls return a raw Response.
 */
package com.caltaren.smp.data.interactors.peoplemanager;

import com.caltaren.smp.data.model.peoplemanager.PeopleData;
import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;
import com.caltaren.smp.data.model.peoplemanager.SubordinatesResult;
import com.caltaren.smp.data.network.response.Response;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PeopleManagerApi {

    /**
     * 获取下级
     */
    @POST("userManage/subordinatesList")
    Observable<Response<List<SubordinatesResult>>> subordinatesList();

    /**
     * 获取对应下级的角色
     */
    @POST("roleManage/levelRoleList")
    Observable<Response<List<PeopleResultData>>> levelRoleList(@Query("levelId") String levelId,
                                                     @Query("storeId")String storeId);

    /**
     * 获取角色里的人员
     */
    @POST("roleManage/roleUserList")
    Observable<Response<List<PeopleData>>> roleUserList(@Query("roleId") String roleId,
                                                       @Query("storeId")String storeId);

    /**
     * 添加人员
     */
    @POST("userManage/addUser")
    Observable<Response> addUser(@Query("username") String username,
                                 @Query("nickname") String nickname,
                                 @Query("roleId")String roleId,
                                 @Query("storeId")String storeId);

    /**
     * 修改人员
     */
    @POST("userManage/editorUser")
    Observable<Response> editorUser(@Query("userId") String userId,
                                 @Query("roleId") String roleId,
                                 @Query("nickname") String nickname);

    /**
     * 删除人员
     */
    @POST("userManage/delUser")
    Observable<Response> delUser(@Query("userId") String userId);


}
