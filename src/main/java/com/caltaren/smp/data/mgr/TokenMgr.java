package com.caltaren.smp.data.mgr;

/**
 * Keeps the user token given by the login reply (ApiClient takes it from the reply's data.token
 * and calls setUserToken). It is stored through StorageMgr, so it outlives the process and
 * WelcomeActivity can go straight to the home screen while one is held. ApiClient sends it with
 * every user request.
 */
public class TokenMgr {
    private static final String KEY_TOKEN = "userToken";

    public static String getUserToken() {
        return StorageMgr.get(KEY_TOKEN);
    }

    /**
     * A null or empty token removes the stored one.
     */
    public static void setUserToken(String token) {
        StorageMgr.set(KEY_TOKEN, token == null || token.length() == 0 ? null : token);
    }

    public static void clear() {
        StorageMgr.set(KEY_TOKEN, null);
    }
}
