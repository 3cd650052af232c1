package com.caltaren.smp;

import android.app.Application;

import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.appinfo.Regions;
import com.caltaren.smp.data.model.login.UserInfo;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.NetWorkApi;
import com.caltaren.smp.ilivesdk.MessageObservable;
import com.dramerio.play.UluListenerManager;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

import java.util.List;

/**
 * The application: holds the logged-in user, the user's stores and the region list for the whole
 * process, and sets up the services nothing else sets up. The three values stay null until set,
 * because the base activities restore them from StorageMgr when they find them null.
 */
public class SmartKittyApp extends Application {
    /** Java system property naming the OSS endpoint; without it the code's own NetWorkApi.endPoint is used. */
    public static final String OSS_ENDPOINT_PROPERTY = "smp.ossEndpoint";

    private static SmartKittyApp instance;

    private UserInfo user;
    private List<UserStoreData> storeList;
    private List<Regions> cityList;

    public static SmartKittyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // StorageMgr reads this application's SharedPreferences through getInstance(), so it is
        // ready from here on.
        // OSSMgrs hands out this same OSSMgr (see OSSMgrs), so one init serves both.
        OSSMgr.getInstance().init(this, ossEndpoint(), OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
        // Camera player SDK: folder and font for snapshots.
        UluListenerManager.getInstance().init(this);
        // Live meetings: every message of the live SDK goes to MessageObservable, which hands it to the screens.
        ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(MessageObservable.getInstance()));
    }

    /**
     * The OSS endpoint: the "smp.ossEndpoint" system property when set, else NetWorkApi.endPoint.
     */
    public static String ossEndpoint() {
        String endpoint = System.getProperty(OSS_ENDPOINT_PROPERTY);
        if (endpoint == null || endpoint.trim().length() == 0) {
            return NetWorkApi.endPoint;
        }
        return endpoint.trim();
    }

    public UserInfo getUserInfo() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<UserStoreData> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<UserStoreData> storeList) {
        this.storeList = storeList;
    }

    public List<Regions> getCityList() {
        return cityList;
    }

    public void setCityList(List<Regions> cityList) {
        this.cityList = cityList;
    }
}
