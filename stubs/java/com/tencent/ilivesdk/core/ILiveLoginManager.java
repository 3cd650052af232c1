/*
 * Stand-in for Tencent's iLive SDK (ILiveLoginManager). Not the real SDK: a plain replacement that
 * keeps only what the app uses. Sign-in is kept in memory by LiveCloud.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.livesdk.LiveCloud;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in as id with the user signature (sig) the app's server issued; both must be
     * non-empty. Signing in as another id ends the current session first.
     */
    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        LiveCloud.get().login(id, sig, callBack);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        LiveCloud.get().logout(callBack);
    }

    public boolean isLogin() {
        return LiveCloud.get().me() != null;
    }

    /**
     * The signed-in id, or null when nobody is signed in.
     */
    public String getMyUserId() {
        return LiveCloud.get().me();
    }
}
