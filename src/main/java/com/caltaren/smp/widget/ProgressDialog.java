package com.caltaren.smp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;

/**
 * Small "loading" dialog shown while a report or a list is fetched. createLoadingDialog builds and
 * shows it at once; closeDialog dismisses it.
 */
public class ProgressDialog {

    private ProgressDialog() {
    }

    /**
     * Shows a loading dialog with a spinning mark and the given message. The back key closes it,
     * a touch outside does not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_widgets, null);
        ImageView spinner = (ImageView) v.findViewById(R.id.iv_loading_dialog);
        TextView tipText = (TextView) v.findViewById(R.id.tv_loading_dialog);
        tipText.setText(msg);
        if (msg == null || msg.length() == 0) {
            tipText.setVisibility(View.GONE);
        }

        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_video);
        rotate.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(rotate);

        Dialog loadingDialog = new Dialog(context, R.style.widget_loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);

        Activity activity = findActivity(context);
        if (activity == null || !activity.isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Dismisses the dialog if it is still showing. A null dialog is ignored.
     */
    public static void closeDialog(Dialog mDialogUtils) {
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            try {
                mDialogUtils.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached together with its finished activity.
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
