/*
 * When UploadCallback.onSuccess posts this runnable, it keeps the callback, the request and the
 * dialog, then passes them to uploadFile.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class UploadSuccessRunnable implements Runnable {
    private final Object owner;
    private final Object request;
    private final Object dialog;

    public UploadSuccessRunnable(Object owner, Object request, Object dialog) {
        this.owner = owner;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }

    /**
     * The untyped fields are cast back here, so owner must be an UploadCallback and request must
     * be a PutObjectRequest.
     */
    private final void invoke() {
        ((UploadCallback) owner).uploadFile((PutObjectRequest) request, (SweetAlertDialog) dialog);
    }
}
