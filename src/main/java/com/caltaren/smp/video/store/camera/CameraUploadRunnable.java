/*
 * Defers a call until run: holds a CameraActivity$5 callback, three strings, a PutObjectRequest
 * and a SweetAlertDialog, and run casts each and passes them to the callback's method ending in
 * lambda$0.
 */
package com.caltaren.smp.video.store.camera;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/* compiled from: lambda */
final /* synthetic */ class CameraUploadRunnable implements Runnable {
    private final /* synthetic */ Object callback;
    private final /* synthetic */ Object firstText;
    private final /* synthetic */ Object secondText;
    private final /* synthetic */ Object putRequest;
    private final /* synthetic */ Object dialog;
    private final /* synthetic */ Object thirdText;

    private final /* synthetic */ void invoke() {
        ((CameraActivity$5) this.callback)._lambda$_com_caltaren_smp_video_store_camera_CameraActivity$5_lambda$0((String) this.firstText, (String) this.secondText, (PutObjectRequest) this.putRequest, (SweetAlertDialog) this.dialog, (String) this.thirdText);
    }

    /**
     * Arguments map in order to callback, firstText, secondText, putRequest, dialog and thirdText,
     * but the call passes dialog before thirdText; types are checked only when run casts them.
     */
    public /* synthetic */ CameraUploadRunnable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        this.callback = obj;
        this.firstText = obj2;
        this.secondText = obj3;
        this.putRequest = obj4;
        this.dialog = obj5;
        this.thirdText = obj6;
    }

    @Override
    public final void run() {
        invoke();
    }
}
