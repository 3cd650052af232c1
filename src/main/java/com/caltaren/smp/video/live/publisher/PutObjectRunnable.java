/*
 * Runnable that, when run, casts its stored owner to LiveVideoActivity$6 and its request to
 * PutObjectRequest, then passes the request to that owner method; objects of any other type make
 * run() throw ClassCastException.
 */
package com.caltaren.smp.video.live.publisher;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class PutObjectRunnable implements Runnable {
    private final Object owner;
    private final Object request;

    public final void run() {
        this.invokeTarget();
    }

    private final void invokeTarget() {
        ((LiveVideoActivity$6) this.owner)._lambda$_com_caltaren_smp_video_live_publisher_LiveVideoActivity$6_lambda$0((PutObjectRequest) this.request);
    }

    public PutObjectRunnable(Object owner, Object request) {
        this.owner = owner;
        this.request = request;
    }
}
