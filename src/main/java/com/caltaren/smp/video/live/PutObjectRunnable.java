/*
 * Wraps a callback and a request as a Runnable; run casts them to LiveWactherActivity$6 and
 * PutObjectRequest and calls that class's method with the request.
 */
package com.caltaren.smp.video.live;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class PutObjectRunnable implements Runnable {
    private final Object callback;
    private final Object request;

    public PutObjectRunnable(Object callback, Object request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        ((LiveWactherActivity$6) this.callback)
                ._lambda$_com_caltaren_smp_video_live_LiveWactherActivity$6_lambda$0((PutObjectRequest) this.request);
    }
}
