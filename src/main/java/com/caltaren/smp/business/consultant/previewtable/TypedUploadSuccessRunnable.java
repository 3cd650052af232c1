/*
 * When TypedUploadCallback.onSuccess posts this runnable, it holds the upload type, the callback,
 * the request and the dialog, then uses them to call dispatchUpload on the UI thread.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class TypedUploadSuccessRunnable implements Runnable {
    private final int type;
    private final Object owner;
    private final Object request;
    private final Object dialog;

    public TypedUploadSuccessRunnable(int type, Object owner, Object request, Object dialog) {
        this.type = type;
        this.owner = owner;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }

    /**
     * The stored type is passed as an argument, and dispatchUpload switches on that argument
     * rather than on the callback's own field. The two are equal only because onSuccess passes its
     * field on.
     */
    private final void invoke() {
        ((TypedUploadCallback) owner).dispatchUpload(type, 
                (PutObjectRequest) request, (SweetAlertDialog) dialog);
    }
}
