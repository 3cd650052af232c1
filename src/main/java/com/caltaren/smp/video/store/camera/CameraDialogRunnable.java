/*
 * Defers a call until run: holds a CameraActivity$5 callback, a SweetAlertDialog and a message
 * string, and run casts them and passes the dialog and message to the callback's method ending in
 * lambda$1.
 */
package com.caltaren.smp.video.store.camera;

import cn.pedant.SweetAlert.SweetAlertDialog;

/* compiled from: lambda */
final /* synthetic */ class CameraDialogRunnable implements Runnable {
    private final /* synthetic */ Object callback;
    private final /* synthetic */ Object dialog;
    private final /* synthetic */ Object message;

    private final /* synthetic */ void invoke() {
        ((CameraActivity$5) this.callback)._lambda$_com_caltaren_smp_video_store_camera_CameraActivity$5_lambda$1((SweetAlertDialog) this.dialog, (String) this.message);
    }

    public /* synthetic */ CameraDialogRunnable(Object obj, Object obj2, Object obj3) {
        this.callback = obj;
        this.dialog = obj2;
        this.message = obj3;
    }

    @Override
    public final void run() {
        invoke();
    }
}
