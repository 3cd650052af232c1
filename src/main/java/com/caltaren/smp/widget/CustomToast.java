/*
 * Shows custom toasts through one shared ToastMgr created lazily by getInstance. Text toasts
 * inflate toast_layout with a title and optional message, store the WindowManager on the manager,
 * set gravity, animation, duration and view, then call show. A text toast is dropped when the
 * manager reports one already showing.
 */
package com.caltaren.smp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.ToastMgr;
import com.caltaren.smp.utils.IsEmpty;

/**
 * 封装自己toast
 */
public class CustomToast {
    /**
     * Set each time showToastCommon inflates a new layout and cleared once the toast is shown.
     */
    private static TextView mMessage;
    private static TextView mTitle;
    private static ToastMgr toast = null;

    /**
     * Lazily creates the single ToastMgr that every method here configures and shows.
     */
    public static ToastMgr getInstance() {
        if (toast == null) {
            toast = new ToastMgr();
        }
        return toast;
    }

    /**
     * Skips the isShow check that showToast makes and does not call setWdm before showing.
     */
    public static void showImageToast(Context context, Bitmap bitmap){
        View v = LayoutInflater.from(context).inflate(R.layout.image_toast_layout, null);
        ImageView imageView = v.findViewById(R.id.iv_toast);
        imageView.setImageBitmap(bitmap);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // The view takes 60% of each screen dimension by integer arithmetic: on a 1080 by 1920
        // display it is 648 by 1152 pixels.
        v.setLayoutParams(new LinearLayout.LayoutParams(w_screen * 6 / 10, h_screen * 6 / 10));
        getInstance().setGravity(Gravity.CENTER, 0.0F, 0.0F);
        getInstance().setAnimations(R.style.anim_view);
        getInstance().setDuration(1);
        getInstance().setView(v);
        getInstance().show();
    }
    /**
     * Title-only toast with the default duration of 2.
     */
    public static void showToast(Context context, String title) {
        showToast(context, title, null, 2);
    }


    public static void showToast(Context context, String title, int duration) {
        showToast(context, title, null, duration);
    }

    public static void showToast(Context context, String title, String message) {
        showToast(context, title, message, 2);
    }

    public static void showToast(Context context, String title, String message, int duration) {
        // A request made while another toast is showing is discarded, not queued.
        if (getInstance().isShow()) {
            return;
        } else {
            showToastCommon(context, title, message, duration);
        }
    }

    private static void showToastCommon(Context context, String title, String message, int duration) {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        mTitle = v.findViewById(R.id.title);
        mMessage = v.findViewById(R.id.message);

        mTitle.setText(title);
        // When IsEmpty.string reports the message empty, the message view is hidden so only the
        // title shows.
        if (!IsEmpty.string(message)) {
            mMessage.setText(message);
        } else {
            mMessage.setVisibility(View.GONE);
        }

        //将window窗体暂存到toast中
        getInstance().setWdm((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        getInstance().setGravity(Gravity.CENTER, 0.0F, 0.0F);
        getInstance().setAnimations(R.style.anim_view);
        getInstance().setDuration(duration);
        getInstance().setView(v);
        getInstance().show();
        mTitle = null;
        mMessage = null;
    }

}
