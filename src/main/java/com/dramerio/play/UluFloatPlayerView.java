/*
 * Shows one draggable floating player window over other apps and drives it with a once-a-second
 * tick. show() closes any earlier window, then builds a SmallPlayerView and adds it to the
 * WindowManager as a system alert at the right edge. It also wires the surface and close listeners
 * and starts a Timer whose task posts an empty message to mHandler, which calls the state
 * listener's update(). close() cancels the timer, drops pending messages and removes the view.
 * updateDefaultSnap changes the snapshot image of the shown view.
 */
package com.dramerio.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import com.dramerio.play.support.DPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UluFloatPlayerView {

    private UluFloatPlayerView() {
    }

    /**
     * Eager singleton; creating it also creates mHandler, which binds to the Looper of the thread
     * that first loads this class, so that thread must have one.
     */
    private static final UluFloatPlayerView single = new UluFloatPlayerView();
    private SmallPlayerView mSurface;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private Timer mTimer;
    private OnFloatPlayerStateListener mPlayStateListener;
    /**
     * Set in show() and subtracted from raw touch Y, since window Y is measured below the status
     * bar.
     */
    private int mStatusBarHeight;
    private static final int mWidth = 248;
    private static final int mHeight = 140;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPlayStateListener != null) {
                mPlayStateListener.update();
            }
        }
    };

    public static UluFloatPlayerView getInstance() {
        return single;
    }

    private void createFloatView(Context context, Bitmap bitmap) {
        // Application context keeps the overlay from holding on to the calling Activity.
        mSurface = new SmallPlayerView(context.getApplicationContext());
        mSurface.updateBackground(bitmap);
        wm = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0,
                0, PixelFormat.TRANSPARENT);
        // System-alert type lets the window appear over other apps and needs the overlay
        // permission.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        // Touches outside the window pass through to what lies behind, and the window never takes
        // key focus.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Half the nominal size: 124 by 70 dp.
        wmParams.width = DPUtils.dip2px(context, mWidth / 2);
        wmParams.height = DPUtils.dip2px(context, mHeight / 2);

        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // Starts flush with the right edge at three fifths of the screen height, e.g. a 1080 by
        // 1920 screen at density 3 gives a 372 px window, x = 708, y = 1920/5*3 = 1152.
        wmParams.x = metric.widthPixels - wmParams.width;
        wmParams.y = metric.heightPixels / 5 * 3;

        // Listener is set before addView so the first touch is already handled.
        setListener();
        wm.addView(mSurface, wmParams);
    }

    private void setListener() {
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            private float mTouchStartX;
            private float mTouchStartY;
            private float x;
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Raw screen coordinates, with Y shifted up by the status bar height to match
                // window coordinates.
                y = event.getRawY() - mStatusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Finger offset inside the view, kept so the drag does not snap the
                        // window's top-left corner to the finger.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event.getX(),event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition(event.getX(),event.getY());
                        break;
                }
                // Returning true keeps the gesture's later MOVE and UP events coming to this
                // listener.
                return true;
            }

            // Places the window so the finger keeps its start offset, e.g. raw x 500 with a 40 px
            // offset gives window x 460.
            private void updateViewPosition(float stopX, float stopY) {
                //更新浮动窗口位置参数
                wmParams.x = (int) (x - mTouchStartX);
                wmParams.y = (int) (y - mTouchStartY);
                wm.updateViewLayout(mSurface, wmParams);
            }
        });
    }

    public void close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops ticks already posted so update() is not called after close.
        mHandler.removeCallbacksAndMessages(null);
        mPlayStateListener = null;
        // Guard makes a repeat close, or a close before any show, do nothing beyond clearing the
        // timer and handler.
        if (wm != null && mSurface != null) {
            mSurface.setOnTouchListener(null);
            wm.removeView(mSurface);
            mSurface = null;
            wm = null;
        }
    }

    public void show(Context context, Bitmap bitmap,
                     SmallPlayerView.FloatPlayListener surfaceListener,
                     View.OnClickListener closeListener,
                     OnFloatPlayerStateListener pl) {

        // 25 dp rounded up to pixels, e.g. density 2.75 gives ceil(68.75) = 69.
        mStatusBarHeight = (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);

        // Any earlier window and timer are removed first, so there is only one overlay and one
        // tick.
        close();

        createFloatView(context,bitmap);

        mSurface.setSurfaceListener(surfaceListener);
        mSurface.getClose().setOnClickListener(closeListener);
        mPlayStateListener = pl;
        mTimer = new Timer();
        // First tick after 50 ms, then every 1000 ms on the Timer thread; the handler moves the
        // update() call onto its own thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }

        }, 50, 1000);
    }

    public void updateDefaultSnap(int visibility) {
        updateDefaultSnap(visibility, null);
    }

    public void updateDefaultSnap(int visibility, Bitmap bitmap) {
        // Does nothing when no window is shown or the view has no snapshot image view; a null
        // bitmap changes only visibility.
        if (mSurface == null) {
            return;
        }
        ImageView snapImageView = mSurface.getSnapImageView();
        if (snapImageView == null) {
            return;
        }
        snapImageView.setVisibility(visibility);
        if (bitmap != null) {
            snapImageView.setImageBitmap(bitmap);
        }
    }

}
