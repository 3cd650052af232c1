package com.caltaren.smp.data.network.exception;

import com.caltaren.smp.data.network.ApiClient;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

import retrofit2.HttpException;

/**
 * Turns whatever ended a request into one of the app's exceptions, with a message that can be
 * shown to the user as it is: AuthException when the token is no longer valid, NetConnectException
 * when the server could not be reached, EmptyException when no data came, ApiException for any
 * other failure.
 */
public class ErrorParse {

    public static Throwable parse(Throwable e) {
        if (e instanceof ApiException || e instanceof AuthException
                || e instanceof EmptyException || e instanceof NetConnectException) {
            return e;
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == ApiClient.CODE_TOKEN_INVALID) {
                return new AuthException("登录已失效，请重新登录", e);
            }
            if (code == 404) {
                return new ApiException("请求的接口不存在（404）");
            }
            if (code >= 500) {
                return new ApiException("服务器异常，请稍后再试（" + code + "）");
            }
            return new ApiException("请求失败（" + code + "）");
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new ApiException("数据解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new NetConnectException("连接超时", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new NetConnectException("网络连接失败，请检查网络", e);
        }
        if (e instanceof IOException) {
            return new NetConnectException("网络异常，请检查网络", e);
        }
        if (e instanceof NoSuchElementException) {
            return new EmptyException();
        }
        return new ApiException("系统错误，请稍后再试");
    }
}
