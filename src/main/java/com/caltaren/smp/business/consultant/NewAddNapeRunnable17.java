/*
 * Defers one call: run casts the stored target to NewAddNapeActivity$1 and the stored dialog to
 * SweetAlertDialog, then passes that dialog to the target's
 * _lambda$_com_caltaren_smp_business_consultant_NewAddNapeActivity$1_lambda$1 method; a non-null
 * object of another type throws ClassCastException only when run.
 */
package com.caltaren.smp.business.consultant;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class NewAddNapeRunnable17 implements Runnable {
    private final Object target;
    private final Object dialog;

    private final void invoke() {
        ((NewAddNapeActivity$1)this.target)._lambda$_com_caltaren_smp_business_consultant_NewAddNapeActivity$1_lambda$1((SweetAlertDialog)this.dialog);
    }

    public NewAddNapeRunnable17(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        invoke();
    }
}
