/*
 * Reports the outcome of an OSS put request back to PreviewTableActivity. Both callbacks are
 * handed to the activity's runOnUiThread, so the dialog and activity work run on the UI thread. A
 * failure posts a runnable that shows an error on the dialog. A success posts a runnable that
 * calls uploadFileAlt with the request.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.utils.DialogUtil;

/**
 * Same as UploadCallback, except that success goes to uploadInwardFile instead of
 * uploadSurfaceFile.
 */
class AltUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final PreviewTableActivity activity;
    final SweetAlertDialog dialog;

    AltUploadCallback(PreviewTableActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * This is static so that AltUploadErrorRunnable, which holds only the dialog, can show the
     * error without a callback instance.
     */
    static void showUploadError(SweetAlertDialog dialog) {
        DialogUtil.showError(dialog, "文件上传失败！");
    }

    /**
     * This reads the path and key from the request, not from the result. The dialog argument is
     * the same object as the field, because onSuccess passes that field on.
     */
    void uploadFileAlt(PutObjectRequest request, SweetAlertDialog dialog) {
        activity.uploadInwardFile(request.getUploadFilePath(), request.getObjectKey(), dialog);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        activity.runOnUiThread(new AltUploadErrorRunnable(dialog));
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        activity.runOnUiThread(new AltUploadSuccessRunnable(this,request,dialog));
    }
}
