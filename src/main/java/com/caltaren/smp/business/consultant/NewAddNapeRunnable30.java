/*
 * Defers one two-argument call: run casts target to NewAddNapeActivity$1, request to the OSS
 * PutObjectRequest and dialog to SweetAlertDialog, then hands request and dialog to the target's
 * _lambda$_com_caltaren_smp_business_consultant_NewAddNapeActivity$1_lambda$0 method; the casts
 * are checked only when run, so a non-null object of the wrong type throws ClassCastException
 * then.
 */
package com.caltaren.smp.business.consultant;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class NewAddNapeRunnable30 implements Runnable {
    private final Object target;
    private final Object request;
    private final Object dialog;

    private final void invoke() {
        ((NewAddNapeActivity$1)this.target)._lambda$_com_caltaren_smp_business_consultant_NewAddNapeActivity$1_lambda$0((PutObjectRequest)this.request, (SweetAlertDialog)this.dialog);
    }

    public NewAddNapeRunnable30(Object target, Object request, Object dialog) {
        this.target = target;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }
}
