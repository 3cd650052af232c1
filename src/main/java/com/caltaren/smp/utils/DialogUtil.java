package com.caltaren.smp.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's dialogs, all SweetAlertDialog. A progress dialog is handed back unshown (callers
 * show it), then turned into the result with showSuccess / showError, which keep any confirm
 * listener the caller set (without one, confirming just closes the dialog).
 */
public class DialogUtil {
    private static final String LOADING = "加载中...";
    private static final String CONFIRM = "确定";
    private static final String CANCEL = "取消";

    public static SweetAlertDialog getProgressDialog(Context context) {
        return getProgressDialog(context, LOADING);
    }

    public static SweetAlertDialog getProgressDialog(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(IsEmpty.string(title) ? LOADING : title);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showSuccess(SweetAlertDialog dialog, String message) {
        showResult(dialog, message, SweetAlertDialog.SUCCESS_TYPE);
    }

    public static void showError(SweetAlertDialog dialog, String message) {
        showResult(dialog, message, SweetAlertDialog.ERROR_TYPE);
    }

    private static void showResult(SweetAlertDialog dialog, String message, int type) {
        dialog.setTitleText(message == null ? "" : message);
        dialog.setConfirmText(CONFIRM);
        dialog.showCancelButton(false);
        dialog.changeAlertType(type);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * An error dialog with a confirm button, shown at once; the caller may add a confirm listener.
     */
    public static SweetAlertDialog showError(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(message == null ? "" : message);
        dialog.setConfirmText(CONFIRM);
        dialog.show();
        return dialog;
    }

    /**
     * A question with confirm and cancel buttons, unshown; the caller sets the confirm listener.
     */
    public static SweetAlertDialog getConfirmDialog(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(message);
        dialog.setConfirmText(CONFIRM);
        dialog.setCancelText(CANCEL);
        dialog.showCancelButton(true);
        return dialog;
    }

    /**
     * Shows a question with the given button texts. Confirming closes it and calls listener;
     * cancelling just closes it.
     */
    public static SweetAlertDialog confirm(Context context, String message, String confirmText, String cancelText,
                                           final SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = getConfirmDialog(context, message);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (listener != null) {
                    listener.onClick(sweetAlertDialog);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
