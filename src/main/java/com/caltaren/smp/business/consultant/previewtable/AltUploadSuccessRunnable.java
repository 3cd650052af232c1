/*
 * When AltUploadCallback.onSuccess posts this runnable, it keeps the callback, the request and the
 * dialog, then passes them to uploadFileAlt.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class AltUploadSuccessRunnable implements Runnable {
    private final Object owner;
    private final Object request;
    private final Object dialog;

    public AltUploadSuccessRunnable(Object owner, Object request, Object dialog) {
        this.owner = owner;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }

    /**
     * The fields are untyped and cast here, so owner must be an AltUploadCallback and request must
     * be a PutObjectRequest.
     */
    private final void invoke() {
        ((AltUploadCallback) owner).uploadFileAlt((PutObjectRequest) request, (SweetAlertDialog) dialog);
    }
}
