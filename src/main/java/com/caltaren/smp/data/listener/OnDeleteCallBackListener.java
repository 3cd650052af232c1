/*
 * Adapts the OSS upload callback, which runs off the main thread, to two abstract methods that
 * subclasses implement. onSuccess and onFailure wrap the result in a Runnable and post it to a
 * Handler bound to the main Looper. The subclass methods therefore always run on the UI thread, in
 * the order the uploads completed. Each listener instance owns its own Handler, created when the
 * instance is constructed.
 */
package com.caltaren.smp.data.listener;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * An OSS upload callback (handed to OSSMgr.setListener) that passes the outcome on to
 * onPutObjectSuccess / onPutObjectFailure on the main thread (OSS reports on its own thread, and
 * the callers update views).
 */
public abstract class OnDeleteCallBackListener implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * Runs on the main thread, so views can be touched here.
     */
    public abstract void onPutObjectSuccess(PutObjectRequest request, PutObjectResult result);

    public abstract void onPutObjectFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

    /**
     * Binding to Looper.getMainLooper() instead of the current thread's Looper lets the listener
     * be constructed on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The parameters are final so that the anonymous Runnable can capture them.
     */
    @Override
    public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
        // Calling onPutObjectSuccess directly here would run it on the OSS callback thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPutObjectSuccess(request, result);
            }
        });
    }

    /**
     * Either exception can be null depending on whether the failure was on the client or the
     * service side; both are handed over as they are.
     */
    @Override
    public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPutObjectFailure(request, clientException, serviceException);
            }
        });
    }
}
