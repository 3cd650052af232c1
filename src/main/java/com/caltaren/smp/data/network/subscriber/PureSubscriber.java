package com.caltaren.smp.data.network.subscriber;

import com.caltaren.smp.data.network.exception.ErrorParse;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.utils.LogUtil;

import rx.Subscriber;

/**
 * Like ParseSubscriber, for callers that only need the data or the error: a successful reply
 * calls onSuccess with its data; a failed reply calls onFailure with the server's message, and a
 * request that got no reply calls onFailure with ErrorParse's user-readable error.
 */
public abstract class PureSubscriber<T> extends Subscriber<Response<T>> {

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
        LogUtil.e(String.valueOf(e.getMessage()));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onFailure(ErrorParse.parse(e));
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccess()) {
            onSuccess(response.getData());
        } else {
            onFailure(new Exception(response.getMessage()));
        }
    }
}
