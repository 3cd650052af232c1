/*
 * Holds the server roots and the relative request paths that the app's network calls are built
 * from; the class has only string constants and no behaviour. Most constants are relative paths
 * with no leading slash, and baseUrl ends in a slash, so appending a path to it yields exactly one
 * separator. endPoint and endPoints are separate absolute roots rather than paths. Paths are
 * grouped by their first segment, which selects a server-side module, and several modules repeat
 * the same list, add, details, delete and switch pattern.
 */
package com.caltaren.smp.data.network;

/**
 * Has no instance state: every member is a public static final String, so callers read them
 * through the class name and none can be reassigned. As compile-time constants, their values are
 * copied into the classes that use them, so changing one needs those classes rebuilt as well.
 */
public class NetWorkApi {
    /**
     * Root for the relative paths below; its trailing slash lets a path without a leading slash be
     * appended directly, e.g. baseUrl + login gives the root followed by system/login.
     */
    public static final String baseUrl = "http://203.0.113.9:6341/";

    /**
     * Unlike baseUrl, endPoint and endPoints have no trailing slash, so a path appended to them
     * must bring its own leading slash.
     */
    public static final String endPoint = "http://file.example";//上传文件
    public static final String endPoints = "http://cms.example";//视频推流摄像头

    /**
     * system/ and sys/ are distinct prefixes: login and registration use system/, while account
     * management, verification codes and password reset below use sys/, so the two must not be
     * swapped.
     */
    public static final String login = "system/login";//登录
    public static final String logout = "system/logout";//退出登录
    public static final String loginInfo = "system/loginInfo";//获取登录信息
    public static final String getUserModule = "system/getUserModule";//获取用户模块

    public static final String actionReport = "actions/actionReport";//自介绍消息提交
    public static final String registered = "system/registered";//注册
    public static final String sendRegisteredSms = "system/sendRegisteredSms";//发送消息

    /**
     * message reads from the messages/ module, while changePlanRead and unreadCount use
     * visitplans/, so these three paths reach different modules.
     */
    public static final String message = "messages/infoCenterList";//消息中心列表查询
    public static final String changePlanRead = "visitplans/changePlanRead";//修改计划已读状态
    public static final String unreadCount = "visitplans/unreadCount";//获取未读任务数量

    /**
     * uploadFile, deleteFile and uploadDeviceFile share the files/ module; uploadtaskFiles goes to
     * taskfiles/ instead.
     */
    public static final String uploadFile = "files/uploadFile";
    public static final String uploadtaskFiles = "taskfiles/uploadTaskFile";//上传巡检记录资料
    public static final String deleteFile = "files/deleteFile";
    public static final String devicesList = "devices/devicesList";
    public static final String uploadDeviceFile = "files/uploadDeviceFile";//上传设备巡检资料
    public static final String tabulation = "sys/getMember";//会员统计

    /**
     * Flow analytics use the camel-case prefixes customerFlow/ and carFlow/, while
     * custsomerflowInfo and carFlowInfo below use the lower-case customerflows/ and carflows/;
     * these are different path strings, so the case of each must be kept as written.
     */
    public static final String dayCustomerFlow = "customerFlow/dayCustomerFlow";//客流量数据-日流量分析
    public static final String dayCarFlow = "carFlow/dayCarFlow";//车流量数据-日进入门店车辆数量分析
    public static final String carType_hourCarFlow = "carFlow/carType_hourCarFlow";//车流量数据-总停留时长分析
    public static final String sex_Age_Hour_StayCustomerFlow = "customerFlow/sex_Age_Hour_StayCustomerFlow";//客流量数据-客流年龄分析
    public static final String siteList = "organizations/siteList";//场端列表

    public static final String custsomerflowInfo = "customerflows/customerflowInfo";//查看客流量信息
    public static final String carFlowInfo = "carflows/carFlowInfo";//车流量

    /**
     * addPreCheck sits under sa/, like the vehicle-check paths further down, not under userManage/
     * like the paths next to it.
     */
    public static final String addPreCheck = "sa/addPreCheck";//添加检查入场信息
    public static final String subordinatesList = "userManage/subordinatesList";//地图查询下属人员列表
    public static final String addUser = "userManage/addUser";//增加下属
    public static final String delUser = "userManage/delUser";//删除下属
    public static final String editorUser = "userManage/editorUser";//编辑下属

    /**
     * Account management under sys/ is a separate module from the userManage/ subordinate paths
     * above, although both groups offer add, delete and edit.
     */
    public static final String accountList = "sys/getUserList";//获取当前用户下的账号列表
    public static final String openAccount = "sys/addUser";//开通账号
    public static final String accountDelete = "sys/deleteUser";//删除账号
    public static final String accountDetails = "sys/getUserInfo";//通过账号ID获取账号详情
    public static final String accountEdit = "sys/editUser";//编辑账号

    public static final String createLive = "lives/createLive";//替用户创建直播间
    public static final String startLive = "lives/startLive";//开启直播
    public static final String liveList = "lives/liveList";//可查看直播房间列表
    public static final String setRoomLiveInfo = "lives/setRoomLiveInfo";//设置直播间消息
    public static final String getUserSig = "lives/getUserSig";//获取用户签名
    public static final String getViewerList = "lives/getViewerList";//获取当前房间内的观众列表
    public static final String getLivingInfo = "lives/getLivingInfo";//直播间查询是否直播
    public static final String updateViewerCount = "lives/updateViewerCount";//修改直播间人数

    public static final String ptzStart = "ptzControl/ptzStart";//摄像头转动

    public static final String getUserStores = "stores/getUserStores";//门店车位查询
    public static final String getStoreList = "stores/getStoreList";//获取门店列表
    public static final String getStoreArray = "stores/getStoreArray";//获取门店下拉列表
    public static final String getStorePhone = "stores/getStorePhone";//获取门店电话

    public static final String phoneCode = "sys/getVerCode";//数字验证码
    public static final String forgetPass = "sys/resetPwd";//忘记密码

    /**
     * The duty, inpection and guard groups each map the same five operations (list, add, details,
     * delete, on/off switch) onto their own module prefix.
     */
    public static final String dutyPlanList = "outworkingplans/outworkingplanList";//外勤计划列表
    public static final String dutyAddPlan = "outworkingplans/addOutworkingplan";//外勤添加计划
    public static final String dutyPlanDetails = "outworkingplans/outworkingplanInfo";//外勤計劃詳情
    public static final String dutyDeletePlan = "outworkingplans/deleteOutworkingplan";//外勤刪除計劃
    public static final String dutyOnOffPlan = "outworkingplans/switchOutworkingplan";//外勤開啟/關閉計劃

    public static final String inpectionPlanList = "overlookplans/overlookPlansList";//录像抽查计划列表查询
    public static final String inpectionAddPlan = "overlookplans/addOverlookPlan";//录像抽查添加计划
    public static final String inpectionPlanDetails = "overlookplans/overlookPlanInfo";//录像抽查计划详情请求
    public static final String inpectionDeletePlan = "overlookplans/deleteOverlookPlan";//录像抽查删除計劃
    public static final String inpectionOnOffPlan = "overlookplans/switchOverlookPlan";//录像抽查開啟/關閉計劃

    public static final String guardPlanList = "antitheifplans/antitheifPlanList";//防盗设备计划列表
    public static final String guardAddPlan = "antitheifplans/addAntitheifPlan";//防盗设备添加计划
    public static final String guardPlanDetails = "antitheifplans/antitheifPlanInfo";//防盗设备计划详情
    public static final String guardDeletePlan = "antitheifplans/deleteAntitheifPlan";//防盗设备刪除計劃
    public static final String guardOnOffPlan = "antitheifplans/switchAntitheifPlan";//防盗设备開啟/關閉計劃

    public static final String alarmMessage = "messages/alarmMessage";//告警信息列表

    public static final String organizationList = "organizations/organizationList";//组织结构列表

    /**
     * Dispatch paths use sd/, while the vehicle-intake group below uses sa/; getWaitFinishList is
     * the one sd/ path placed among that sa/ group.
     */
    public static final String getDispatchingList = "sd/getDispatchingList";//施工列表信息查询
    public static final String getDispatchInfo = "sd/getDispatchInfo";//根据派工单Id查看派工单信息
    public static final String changeDispatch = "sd/changeDispatch";//修改派工信息
    public static final String endDispatch = "sd/endDispatch";//作废派工
    public static final String getArtificerAndSaList = "sd/getArtificerAndSaList";//获取接单技工、服务顾问
    public static final String getCarType = "sd/getCarType";//获取接单车辆车型
    public static final String addExtraProject = "sd/addExtraProject";//添加额外请工单项目
    public static final String getExtraProjectList = "sd/getExtraProjectList";//查询额外接工单项目
    public static final String finishWork = "sd/finishWork";//批量完工

    /**
     * Wait_Car and getWaitCarList hold the same path, so either name reaches the same endpoint.
     */
    public static final String Wait_Car = "sa/getWaitCarList";//待检车施工车辆查询
    public static final String getWaitCarList = "sa/getWaitCarList";//待检车施工车辆查询
    public static final String handleCar = "sa/handleCar";//点提交进行入场施工派工单生成
    public static final String gainPreCheckList = "sa/gainPreCheckList";//检查单列表/预检查单列表信息查询
    public static final String hasCarPrecheck = "sa/hasCarPrecheck";//查询车牌号是否有检查单
    public static final String historyRecord = "sa/historyRecord";//查看入场检查记录
    public static final String getWaitDeliverList = "sa/getWaitDeliverList ";//待SA交车列表
    public static final String getWaitFinishList = "sd/getWaitFinishList";//在施人员信息
    public static final String getPrecheckStatus = "sa/getPrecheckStatus";//点击预入场获取当前审核状态
    public static final String delOwnerInfo = "sa/delOwnerInfo";//删除车主信息

    /**
     * appInfo and savAppStatus share the system/ prefix with login; the path behind savAppStatus
     * is system/appUsageTimeNode, not a name matching the constant.
     */
    public static final String appInfo = "system/appInfo";//查询移动端信息
    public static final String savAppStatus = "system/appUsageTimeNode";//保存app使用时长

    public static final String album = "personalCenter/myAlbum";//我的相册

    public static final String suggestion = "feedbacks/addFeedbacks ";//意见反馈

    public static final String ReNew = "messages/updateMessageStatus";//闯入预警及检查更新已读状态
    public static final String MessageCount = "messages/getUnReadCount";//闯入预警未读消息总数查询

    public static final String workshopEfficiencyReport = "workshop/workshopEfficiencyReport";//服务效率
    /**
     * eventList and actionList hold the same path, actions/actionList; eventCreate,
     * eventProcessing and eventDetails make up the other event paths under actions/.
     */
    public static final String eventList = "actions/actionList";//事件列表
    public static final String eventCreate="actions/addAction"; //事件添加
    public static final String eventProcessing="actions/handleAction";//事件处理
    public static final String eventDetails="actions/actionLogInfo";//事件详情
    public static final String actionList="actions/actionList";//事件工单列表
    public static final String actionStatisticsReport="actions/actionStatisticsReport";//各级别事件统计

    public static final String approvalProcessing = "approvalManage/approvalProcessing";//用户创建审批流
    public static final String approvedUserList = "approvalManage/approvedUserList";//已审批用户列表
    public static final String pendingUserList = "approvalManage/pendingUserList";//待审批用户列表

    /**
     * editUser changes the password under userCenter/ and is unrelated to accountEdit, which
     * points to sys/editUser.
     */
    public static final String editUser = "userCenter/editPassword";//用户中心密码修改

    public static final String getVisitPlanList = "visitplans/getVisitPlanList";//用户中心获取计划列表

    public static final String getVisitTaskList="visittasks/getVisitTaskList";//用户中心获取任务列表
    public static final String getVisitTaskConetentList="visittasks/getVisitTaskConetentList";//用户中心获取任务完成情况
    public static final String startVideoTask="visittasks/startVideoTask";//开始视频任务

    public static final String getStoreReportList = "storeReport/getStoreReportList";//报备信息列表查询
    public static final String saveUserStoreReport = "storeReport/saveUserStoreReport";//用户门店报备信息保存
    public static final String sendReportToEmail = "storeReport/sendReportToEmail";//发送报备信息到邮箱

    /**
     * managerReview/ and storeAppeal/ mirror each other, each with project list, missed-item list,
     * save, detail, submit and unread-count paths; managerReview/ also has a store list, and
     * getUnReadReportNumber adds the matching count for storeReport/.
     */
    public static final String getReviewProjectList = "managerReview/getReviewProjectList";//复检项目列表查询
    public static final String getReviewStoreList = "managerReview/getReviewStoreList";//店总复检巡检门店列表查询
    public static final String getReviewMissItemList = "managerReview/getReviewMissItemList";//店总复检巡检漏项列表查询
    public static final String saveUserReviewMiss = "managerReview/saveUserReviewMiss";//用户自介绍漏项信息保存
    public static final String getReviewHandleInfo = "managerReview/getReviewHandleInfo";//处理项详情查询 报备信息详情查询
    public static final String editReviewHandle = "managerReview/editReviewHandle";//提交复检信息
    public static final String getUnReadReviewNumber = "managerReview/getUnReadReviewNumber";//店总复检巡检未读通知总数查询
    public static final String getStoreProjectList = "storeAppeal/getStoreProjectList";//巡检项目列表查询
    public static final String getStoreMissItemList = "storeAppeal/getStoreMissItemList";//店总巡检漏项列表查询
    public static final String saveUserStoreMissItem = "storeAppeal/saveUserStoreMissItem";//用户自介绍漏项信息保存
    public static final String getMissItemInfo = "storeAppeal/getMissItemInfo";//处理项详情查询
    public static final String editAppealInfo = "storeAppeal/editAppealInfo";//提交申诉信息
    public static final String getUnReadAppealNumber = "storeAppeal/getUnReadAppealNumber";//店总巡检未读通知总数查询
    public static final String getUnReadReportNumber = "storeReport/getUnReadReportNumber";//店总报备未读通知总数查询

    public static final String registJDevice = "sys/registJDevice";//注册手机设备

    /**
     * Home-page summary paths are spread over the stores/, carFlow/, customerFlow/, workshop/ and
     * actions/ modules rather than a single home module.
     */
    public static final String homeStoreRemarkablyCount="stores/homeStoreRemarkablyCount";//事件评分首页
    public static final String homeCarFlowData="carFlow/homeCarFlowData";//车流次数
    public static final String homeCustomerFlowData="customerFlow/homeCustomerFlowData";//极端流量
    public static final String homeWorkshopData="workshop/homeWorkshopData";//施工效率
    public static final String homeActionCount="actions/homeActionCount";//门头待评价/事件开启总次数

    public static final String homeActionData="actions/homeActionData";//事件评分详情
    public static final String levelRoleList= "roleManage/levelRoleList";//默认更换角色
    public static final String roleUserList= "roleManage/roleUserList";//默认更换用户账号
}
