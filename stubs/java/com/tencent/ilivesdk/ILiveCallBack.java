/*
 * Stand-in for Tencent's iLive SDK (ILiveCallBack). Not the real SDK: a plain replacement that
 * keeps only what the app uses.
 */
package com.tencent.ilivesdk;

/**
 * Result of an asynchronous SDK call, delivered on the main thread.
 */
public interface ILiveCallBack<T> {
    void onSuccess(T data);

    /**
     * module names the part of the SDK that failed; errCode and errMsg say why.
     */
    void onError(String module, int errCode, String errMsg);
}
