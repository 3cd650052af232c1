/*
 * Turns an RxJava stream of Response objects into success and failure callbacks. onNext forwards
 * the data of a successful response, or wraps the response message in an Exception, while onError
 * routes the error through ErrorParse. Only onSuccess(T) is abstract; the other hooks are empty
 * and may be overridden.
 */
package com.caltaren.smp.data.network.subscriber;

import com.caltaren.smp.data.network.exception.ErrorParse;
import com.caltaren.smp.data.network.response.Response;

import rx.Subscriber;

/**
 * 网络请求的订阅者.
 * 用于对用户的返回操作.
 */
public abstract class ParseSubscriber<T> extends Subscriber<Response<T>> {

    /**
     * 成功的回调.
     */
    public abstract void onSuccess(T t);
    /**
     * 成功的回调.
     */
    public void onSuccess(T t, Response response) {
    }

    public void onFailure(Throwable e) {
    }
    public void onFailure(Throwable e, Response response) {

    }

    @Override
    public void onCompleted() {
        if (isUnsubscribed()) {
            unsubscribe();
        }
    }
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A stream error has no Response, so the two-argument failure hook receives null here.
        onFailure(ErrorParse.parse(e), null);
        onFailure(ErrorParse.parse(e));
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccess()) {
            onSuccess(response.getData());
            onSuccess(response.getData(), response);
        }else {
            final String message = response.getMessage();
            onFailure(new Exception(message), response);
            onFailure(new Exception(message));

        }
    }
}
