/*
 * Reports an OSS put for the preview table back to PreviewTableActivity on its UI thread. Success
 * posts UploadSuccessRunnable, which returns to uploadFile. Failure posts UploadErrorRunnable,
 * which shows an error on the dialog. The same activity and dialog are used for both outcomes.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.utils.DialogUtil;

class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final PreviewTableActivity activity;
    final SweetAlertDialog dialog;

    UploadCallback(PreviewTableActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * This is static so that UploadErrorRunnable, which holds only the dialog, can call it without
     * a callback instance.
     */
    static void showUploadError(SweetAlertDialog dialog) {
        DialogUtil.showError(dialog, "文件上传失败！");
    }

    /**
     * Called on the UI thread once the put succeeds, and hands the local path and object key to
     * uploadSurfaceFile.
     */
    void uploadFile(PutObjectRequest request, SweetAlertDialog dialog) {
        activity.uploadSurfaceFile(request.getUploadFilePath(), request.getObjectKey(), dialog);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // The client and service exceptions are ignored, and any failure gives the same message.
        activity.runOnUiThread(new UploadErrorRunnable(dialog));
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        activity.runOnUiThread(new UploadSuccessRunnable(this,request,dialog));
    }
}
