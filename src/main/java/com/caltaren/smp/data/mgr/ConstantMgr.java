/*
 * Holds app-wide constants as static fields. These are string keys for stored values and counters,
 * role names and integer command codes for video messaging, integer result codes, path prefixes
 * and an external storage folder. One static helper reports whether this app's process is in the
 * foreground. Apart from the mutable sequence counter, every field is fixed once the class loads,
 * so the class keeps no instance state and is used only through its statics.
 */
package com.caltaren.smp.data.mgr;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class ConstantMgr {
    /**
     * The only field that is not final. Any class can reassign it, and every reader sees the
     * latest value.
     */
    public static int sequence = 1;
    public static final String Level = "Level";
    public static final String BOOLEAN = "";
    public static final int SDK_APPID = 0;// 腾讯视频appId
    public static final int ACCOUNT_TYPE = 0;//腾讯视频account_type
    /**
     * When used as a FileProvider authority, this string has to equal the authority declared for
     * the provider, or URI lookups fail.
     */
    public static final String FILE_PROVIDER = "com.caltaren.smp.provider";//fileProvider
    /***
     * webView keys
     */
    public static final String KEY_SIGN = "sign";
    /**
     * Differs from KEY_SIGN by one letter. They are separate keys and must not be mixed up.
     */
    public static final String KEY_SIG = "sig";
    public static final String KEY_TIME = "time";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_VERSION = "versionCode";
    public static final String KEY_STORE = "store";
    public static final String KEY_CITY = "key_city";
    public static final String KEY_LOGIN_USER = "LoginUser";
    public static final String KEY_HISTORY = "history_user_info";
    public static final String KEY_USER_STORE = "user_store_select";
    public static final String MORE_SETTING = "more_setting";
    public static final String SETTINGKEY = "123";
    /***
     * 腾讯视频参数
     */
    public static final String HOST_ROLE = "LiveMaster";
    public static final String ROLE_GUEST = "Guest";
    public static final String ROLE_LIVE_GUEST = "LiveGuest";
    /**
     * The simple command codes are -1, 0, 1, 2 and 4, with 3 unused. The multi-user codes start at
     * AVIMCMD_MULTI and run consecutively from 0x801 to 0x810, so the two groups never overlap. A
     * new code should take a value neither group uses.
     */
    public static final int AVIMCMD_TEXT = -1;               // 文本类消息
    public static final int AVIMCMD_NONE = 0;                // 启动视频
    public static final int AVIMCMD_ENTERLIVE = 1;           // 点击进房成功
    public static final int AVIMCMD_EXITLIVE = 2;            // 点击退房
    public static final int AVIMCMD_HOST_EXITLIVE = 4;
    public static final int AVIMCMD_MULTI = 0x800;
    public static final int AVIMCMD_MUlTI_HOST_INVITE = 0x801;        // 主播邀请连麦
    public static final int AVIMCMD_MULTI_CANCEL_INTERACT = 0x802;    // 观众取消连麦
    public static final int AVIMCMD_MUlTI_JOIN = 0x803;               // 观众加入连麦
    public static final int AVIMCMD_MUlTI_REFUSE = 0x804;             // 使用此消息来响应服务端SDK的回调
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTMIC = 0x805;
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTMIC = 0x806;
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTCAMERA = 0x807;
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTCAMERA = 0x808;
    public static final int AVIMCMD_MULTI_HOST_CANCELINVITE = 0x809;  // 主播取消邀请连麦
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_CAMERA = 0x80A;  // 主播打开/关闭连麦观众的摄像头
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_MIC = 0x80B;     // 主播打开/关闭连麦观众的麦克风
    public static final int AVIMCMD_MULTI_HOST_SWITCH_CAMERA = 0x80C;    // 主播切换连麦观众的前后摄像头
    public static final int AVIMCMD_MULTI_CANCEL = 0x80D;
    public static final int PC_AVIMCMD_MULTI_CANCEL_INTERACT = 0x80E;    // 观众取消连麦
    public static final int PC_AVIMCMD_MULTI_CANCEL = 0x80F;
    public static final int PC_AVIMCMD_MUlTI_JOIN = 0x810;               // 观众加入连麦
    /**
     * 息屏检测需要用到以下key（以服务器约定的为准）
     */
    public static final String DEVICEBANNER = "DEVICEBANNER";
    public static final String WORKBANNER = "WORKBANNER";
    public static final String STOREVIDEOCOUNT = "STOREVIDEOCOUNT";
    //息屏检测需要用到的上个界面的键值FLAG   3交接班界面  4门店结群
    public static final String DIANJI = "FLAG";
    //底部count
    public static final String WORKRESHOPPORTYCOUNT = "WORKRESHOPPORTYCOUNT";// 门店客流
    public static final String CARFLOWCOUNT = "CARFLOWCOUNT";// 车辆客流
    public static final String EVENTFLOWCOUNT = "EVENTFLOWCOUNT";// 事件流程
    public static final String PASSFLOWCOUNT = "PASSFLOWCOUNT";// 过车信息
    public static final String PERSONALCOUNT = "PERSONALCOUNT";//个人中心
    //次级count
    public static final String CARBANNER = "CARBANNER";// 车辆客流
    public static final String EVENTBANNER = "EVENTBANNER";
    public static final String PASSBANNER = "PASSBANNER";
    //消息中心
    public static final String EVENTMESSAGE = "EVENTMESSAGE";//事件流程点
    public static final String BAOJINGMESSAGE = "BAOJINGMESSAGE";//报警管理点
    public static final String MESSAGENUMBER = "MESSAGENUMBER";//消息数值
    //事件流程需要总数
    public static final String EVENTMANAGER = "EVENTMANAGER";//新建事件
    public static final String JTMANAGER = "JTMANAGER";//交通
    public static final String JXSMANAGER = "JXSMANAGER";
    public static final String ZBMANAGER = "ZBMANAGER";
    public static final String JXSPEOPLEMANAGER = "JXSPEOPLEMANAGER";
    public static final String ZBPEOPLEMANAGER = "ZBPEOPLEMANAGER";
    public static final String PeopleList = "PeopleList";
    //需要返回的通知的数值
    public static final String SHENPICOUNT = "SHENPICOUNT";//申批
    public static final String GUARDCOUNT = "GUARDCOUNT";//报警
    public static final String LIVECOUNT = "LIVECOUNT";//视频
    public static final String INSPTIONCOUNT = "INSPTIONCOUNT";//巡检
    public static final String MESSAGECOUNT = "MESSAGECOUNT";//自定义MESSAGE总数
    public static final String DUTYCOUNT = "DUTYCOUNT";//交接班
    /**
     * Each RESULT_* and *_CODE value below is a distinct int between 1 and 25, with 9 unused. A
     * new code should avoid these values so that a handler comparing codes can still tell them
     * apart.
     */
    public static final int RESULT_ADD_EVENTDETAILS = 19;//添加事件
    public static final int RESULT_NOT_CHECK_EVENTDETAILS = 20;//事件流程未查看详情
    public static final int RESULT_ADD_WORK = 18;
    public static final int RESULT_FINISH = 17;
    public static final int RESULT_DISPATCHING = 16;//退出调度
    public static final int RESULT_PROJECT = 15;//项目
    public static final int RESULT_STATION = 14;//工位
    public static final int RESULT_SA = 13;//销售
    public static final int RESULT_ARTIFICER = 12;//技师
    public static final int RESULT_CALENDAR = 11;//日历
    public static final int RESULT_DURATION = 10;//时长
    public static final int RESULT_EVENT_TYPE = 8;//事件流程事件类型
    public static final int RESULT_EVENT = 7;//事件
    public static final int RESULT_TIME = 6;//时间
    public static final int RESULT_LIMITED = 5;//限制
    public static final int RESULT_EMPLOYEE = 4;//员工
    public static final int RESULT_PURPOSE = 3;//用途
    public static final int RESULT_LOCATION = 2;//所在地
    public static final int RESULT_APPLY_CODE = 22;//自定义Message返回码申批
    public static final int RESULT_POWERCODE = 21;//自定义Message返回码  电池预警
    public static final int RESULT_STORE = 1;//所在店
    public static final int ADDACCOUNT_CODE = 23;//添加账户
    public static final int AREA_CODE = 24;//雷达图初始对象
    public static final int SINGLE_STORE_CODE = 25;//单个门店
    /**
     * Built once when ConstantMgr first loads, by joining the external storage root and "SMP" with
     * the platform separator. A storage root R gives R/SMP, and the path stays fixed for the rest
     * of the process.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "SMP";//文件存放路径
    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isForeground(Context context) {
        // The running app processes are inspected. The app counts as foreground only when its
        // process has foreground importance; a missing or empty list returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Both tests must hold. A process counts only if its name equals the package name
                // exactly, so a secondary process named package:suffix is never reported even when
                // it is in the foreground.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
