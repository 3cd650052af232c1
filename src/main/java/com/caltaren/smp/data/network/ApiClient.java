package com.caltaren.smp.data.network;

import android.content.Intent;

import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the use cases (BaseUseCase): RxJava 1 call adapter and Gson on
 * OkHttp. The base URL is read at run time from the Java system property "smp.baseUrl", and is
 * NetWorkApi.baseUrl when that is not set.
 *
 * Token: the login reply (system/login) carries the user token as data.token; it is kept by
 * TokenMgr, and userClient() sends it with every request as the query value "token" (no Api
 * interface has a token parameter of its own).
 *
 * Token no longer valid: a reply whose envelope code, or whose HTTP status, is 401
 * (CODE_TOKEN_INVALID: "unauthorized", what AuthException stands for) makes this layer send the
 * local "tokenError" broadcast, which BaseActivity/BaseFragmentActivity answer with
 * TokenErrorPopup and BaseNoCheckActivity by clearing the token and opening login. It is sent once
 * per rejected token, so a screen firing several requests shows one popup.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "smp.baseUrl";
    public static final int CODE_TOKEN_INVALID = 401;
    public static final String ACTION_TOKEN_ERROR = "tokenError";
    public static final String TOKEN_PARAM = "token";

    private static Retrofit platformClient;
    private static Retrofit userClient;
    private static String builtFor;
    /** The token for which the broadcast was last sent (NO_TOKEN stands for none held). */
    private static String reportedToken;
    private static final String NO_TOKEN = "";

    /**
     * Client without the user token.
     */
    public static synchronized Retrofit platformClient() {
        checkBaseUrl();
        if (platformClient == null) {
            platformClient = build(false);
        }
        return platformClient;
    }

    /**
     * Client that sends the user token.
     */
    public static synchronized Retrofit userClient() {
        checkBaseUrl();
        if (userClient == null) {
            userClient = build(true);
        }
        return userClient;
    }

    /**
     * "smp.baseUrl" when set (a slash is added at the end if missing), else NetWorkApi.baseUrl.
     */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            return NetWorkApi.baseUrl;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The clients are built again when the base URL setting changed since they were built. */
    private static void checkBaseUrl() {
        String url = baseUrl();
        if (!url.equals(builtFor)) {
            platformClient = null;
            userClient = null;
            builtFor = url;
        }
    }

    private static Retrofit build(boolean withToken) {
        OkHttpClient.Builder http = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if (withToken) {
            http.addInterceptor(new TokenInterceptor());
        }
        http.addInterceptor(new ReplyInterceptor());
        return new Retrofit.Builder()
                .baseUrl(builtFor)
                .client(http.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Adds the held token as the query value "token". */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = TokenMgr.getUserToken();
            if (token != null) {
                HttpUrl url = request.url().newBuilder().setQueryParameter(TOKEN_PARAM, token).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }

    /** Takes the token from the login reply and reports a rejected token. */
    private static class ReplyInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            JsonObject envelope = readEnvelope(response);
            int code = response.code();
            if (envelope != null && envelope.has("code") && envelope.get("code").isJsonPrimitive()
                    && envelope.get("code").getAsJsonPrimitive().isNumber()) {
                code = envelope.get("code").getAsInt();
            }
            if (code == CODE_TOKEN_INVALID || response.code() == CODE_TOKEN_INVALID) {
                reportTokenError(request.url().queryParameter(TOKEN_PARAM));
            } else if (envelope != null && isLogin(request)) {
                keepLoginToken(envelope);
            }
            return response;
        }

        private boolean isLogin(Request request) {
            return request.url().encodedPath().endsWith("/" + NetWorkApi.login);
        }

        private JsonObject readEnvelope(okhttp3.Response response) {
            try {
                JsonElement json = JsonParser.parseString(response.peekBody(1024 * 1024).string());
                return json.isJsonObject() ? json.getAsJsonObject() : null;
            } catch (RuntimeException | IOException e) {
                // Not a JSON envelope (an HTTP error page, an empty body): Retrofit reports it.
                return null;
            }
        }

        private void keepLoginToken(JsonObject envelope) {
            JsonElement success = envelope.get("success");
            JsonElement data = envelope.get("data");
            if (success == null || !success.isJsonPrimitive() || !success.getAsBoolean()
                    || data == null || !data.isJsonObject()) {
                return;
            }
            JsonElement token = data.getAsJsonObject().get(TOKEN_PARAM);
            if (token != null && token.isJsonPrimitive()) {
                TokenMgr.setUserToken(token.getAsString());
                synchronized (ApiClient.class) {
                    reportedToken = null;
                }
            }
        }
    }

    private static void reportTokenError(String sentToken) {
        String token = sentToken == null ? NO_TOKEN : sentToken;
        synchronized (ApiClient.class) {
            if (token.equals(reportedToken)) {
                return;
            }
            reportedToken = token;
        }
        SmartKittyApp app = SmartKittyApp.getInstance();
        if (app != null) {
            app.sendBroadcast(new Intent(ACTION_TOKEN_ERROR).setPackage(app.getPackageName()));
        }
    }
}
