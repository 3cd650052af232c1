/*
 * When UploadCallback.onFailure posts this runnable, it shows the upload-failed error on the
 * dialog it holds.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class UploadErrorRunnable implements Runnable {
    private final Object dialog;

    public UploadErrorRunnable(Object dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        UploadCallback.showUploadError((SweetAlertDialog) dialog);
    }
}
