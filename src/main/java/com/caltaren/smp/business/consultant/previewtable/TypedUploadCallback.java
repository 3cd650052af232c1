/*
 * A single OSS put-completion callback whose follow-up step is chosen by an integer type set at
 * construction. Failure posts TypedUploadErrorRunnable to show the upload error. Success posts
 * TypedUploadSuccessRunnable, which calls dispatchUpload on the UI thread with that type and the
 * finished request.
 */
package com.caltaren.smp.business.consultant.previewtable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.utils.DialogUtil;

// 多类型统一上传回调
class TypedUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final PreviewTableActivity activity;
    /**
     * This selects the branch in dispatchUpload. Types 1 and 2 pass both the local path and the
     * object key. Types 3 to 5 pass only the object key.
     */
    final int type;
    final SweetAlertDialog dialog;

    TypedUploadCallback(PreviewTableActivity activity, int type, SweetAlertDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    static void showUploadError(SweetAlertDialog dialog) {
        DialogUtil.showError(dialog, "文件上传失败！");
    }

    /**
     * Any type outside 1 to 5 matches no case, so nothing runs and the dialog stays as it was. For
     * example, with type 0 a successful put leads to neither a follow-up call nor an error
     * message.
     */
    void dispatchUpload(int type, PutObjectRequest request, SweetAlertDialog dialog) {
        switch (type) {
            case 1:
                activity.uploadSurfaceFile(request.getUploadFilePath(), request.getObjectKey(), dialog);
                break;
            case 2:
                activity.uploadInwardFile(request.getUploadFilePath(), request.getObjectKey(), dialog);
                break;
            case 3:
                activity.uploadGalleryPhoto(request.getObjectKey(), dialog);
                break;
            case 4:
                activity.speechUpLoad(request.getObjectKey(), dialog);
                break;
            case 5:
                activity.speechUpLoad1(request.getObjectKey(), dialog);
                break;
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // The exceptions are not used, so every failure shows the same message whatever the cause.
        activity.runOnUiThread(new TypedUploadErrorRunnable(dialog));
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        activity.runOnUiThread(new TypedUploadSuccessRunnable(type, this, request, dialog));
    }
}
