/*
 * When AltUploadCallback.onFailure posts this runnable, it shows the upload-failed error on the
 * dialog it holds.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class AltUploadErrorRunnable implements Runnable {
    private final Object dialog;

    public AltUploadErrorRunnable(Object dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        AltUploadCallback.showUploadError((SweetAlertDialog) dialog);
    }
}
