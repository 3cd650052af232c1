package com.caltaren.smp.data.mgr;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast drawn as a window of its own (widget/CustomToast builds the view and sets it up).
 * show() adds the view to the window manager and removes it again after the duration, given in
 * seconds (CustomToast passes 1 for the image toast and 2 for text). The window is an application
 * window, so it needs the window manager of an Activity: CustomToast passes the one of the
 * context it was given; without one, the view's own context is asked.
 */
public class ToastMgr {
    private static final String TAG = "ToastMgr";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private WindowManager wdm;
    private View view;
    private View shownView;
    private WindowManager shownManager;
    private int gravity = Gravity.CENTER;
    private float horizontalMargin;
    private float verticalMargin;
    private int animations;
    private int duration = 2;
    private boolean isShow;

    public void setWdm(WindowManager wdm) {
        this.wdm = wdm;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * horizontalMargin and verticalMargin are fractions of the screen size, as in
     * WindowManager.LayoutParams.
     */
    public void setGravity(int gravity, float horizontalMargin, float verticalMargin) {
        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    /**
     * Seconds the toast stays up.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isShow() {
        return isShow;
    }

    public void show() {
        if (view == null) {
            return;
        }
        if (isShow) {
            hide();
        }
        WindowManager manager = wdm;
        if (manager == null) {
            manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            wdm = manager;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = gravity;
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        params.windowAnimations = animations;
        params.setTitle("Toast");
        try {
            manager.addView(view, params);
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            // No window to attach to (the activity is gone, or a non-activity context was used).
            Log.w(TAG, "toast not shown", e);
            return;
        }
        shownView = view;
        shownManager = manager;
        isShow = true;
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, Math.max(duration, 1) * 1000L);
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        if (isShow && shownView != null && shownManager != null) {
            try {
                shownManager.removeViewImmediate(shownView);
            } catch (IllegalArgumentException e) {
                // Already removed together with its activity's windows.
                Log.w(TAG, "toast view was not attached", e);
            }
        }
        shownView = null;
        shownManager = null;
        isShow = false;
    }
}
