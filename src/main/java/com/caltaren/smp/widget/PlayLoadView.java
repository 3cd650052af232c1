/*
 * Shows a loading overlay for video playback with a spinning icon, a status line and a simulated
 * percentage, and switches it to a failed or blank state. showAnimationLoading starts a background
 * thread running a LoadTimeRunnable that raises a fake progress value every 50 ms and posts it
 * through that runnable's Handler to updateProgress. If the value reaches 99 before loadingSuccess
 * or another showAnimationLoading disarms it, the handler calls showAnimationFailed. The fail
 * flag, guarded by lock, gates progress updates so a failed or replaced overlay keeps its empty
 * progress text.
 */
package com.caltaren.smp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.dramerio.play.support.L;

public class PlayLoadView extends LinearLayout {
    private ImageView mIvLoadAnim;
    private TextView mTvLoadInfo;
    private TextView mTvProgress;
    /**
     * Replaced on every showAnimationLoading call, so loadingSuccess and later calls only reach
     * the most recent instance.
     */
    private LoadTimeRunnable mTimeRunnable = new LoadTimeRunnable();
    private LinearLayout loading_back;
    private Animation mAnimation;
    private boolean fail;
    /**
     * Zero-length array used only as the monitor for reads and writes of fail, which both the
     * Handler callback and the public methods touch.
     */
    private byte[] lock = new byte[0];

    public PlayLoadView(Context context) {
        this(context, null);
    }

    public PlayLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAnimation(context);
        // initViews hides the view, then initDis makes it visible again in its starting state, so
        // a new overlay shows at once with a static, not yet animated, icon.
        initDis();
    }

    private void initAnimation(Context context) {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_video);
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
    }

    private void initDis() {
        setFail(false);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText("正在请求加密视频");
        // The icon's enabled state tracks failure: false while loading and in this starting state,
        // true in the failed and replaced states.
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.drawable.loading_progressbar);
        mTvProgress.setText("");
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_play_load_view, this);
        mTvProgress = (TextView) findViewById(R.id.video_play_loading_progress);
        mTvLoadInfo = (TextView) findViewById(R.id.video_play_loading_info);
        mIvLoadAnim = (ImageView) findViewById(R.id.video_play_loading_animation);
        loading_back = (LinearLayout) findViewById(R.id.loading_back);
        //设置最开始不可见
        setVisibility(View.INVISIBLE);
    }

    public boolean isFail() {
        synchronized (lock) {
            return fail;
        }
    }

    public void loadingSuccess() {
        // Stops the loop and disarms the timeout in one call, so the running thread exits on its
        // next check without posting the failure message.
        if (mTimeRunnable != null)
            mTimeRunnable.setTimeOut(false, false);
        setVisibility(View.GONE);
    }

    public void setFail(boolean fail) {
        synchronized (lock) {
            this.fail = fail;
        }
    }

    public void showAnimationFailed() {
        setFail(true);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText("连接失败");
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mTvProgress.setText("");
        L.i("andy", "showAnimationFailed");
    }

    public void showAnimationLoading() {
        setFail(false);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText("正在连接");
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.drawable.loading_progressbar);
        mIvLoadAnim.startAnimation(mAnimation);
        // Each call stops the previous runnable and starts a thread on a fresh one, so threads
        // never share progress or flags.
        mTimeRunnable.setTimeOut(false, false);
        mTimeRunnable = new LoadTimeRunnable();
        mTimeRunnable.setTimeOut(true, true);
        new Thread(mTimeRunnable).start();
    }

    public void showAnimationReplace() {
        setFail(true);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText("");
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        // Clears the image as well as the animation, leaving no icon and no text while fail stays
        // true, which also blocks further progress updates.
        mIvLoadAnim.setImageBitmap(null);
        mTvProgress.setText("");
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void showBackPic(Bitmap bitmap) {
        // A null bitmap resets the container to the alpha_all colour resource instead of keeping
        // the previous picture.
        if (bitmap == null){
            loading_back.setBackgroundColor(getResources().getColor(R.color.alpha_all));
        }else{
            loading_back.setBackground(new BitmapDrawable(bitmap));
        }
    }

    public void updateProgress(int progress) {
        // Ignored once failed, so late update messages cannot refill the progress text cleared by
        // showAnimationFailed; the number is shown as a bare integer.
        if (!isFail())
            mTvProgress.setText(progress + "");
    }

    class LoadTimeRunnable implements Runnable {
        private static final int HANDLER_FLAG_UPDATE = 0x01;
        private static final int HANDLER_FLAG_FINISH = 0x02;
        private static final int HANDLER_FLAG_OUTTIME = 0x03;
        private static final long DEFAULT_TIME_PROGRESS = 50;
        private volatile boolean mIsRunning = false;
        private volatile boolean mIsTimeOut = false;
        /**
         * Volatile because the worker thread writes it while the Handler reads it on the thread
         * that created the runnable.
         */
        private volatile float mProgress = 0.0F;

        public void setTimeOut(boolean isTimeOut, boolean isRunning) {
            mIsTimeOut = isTimeOut;
            mIsRunning = isRunning;
        }

        /**
         * Bound to the looper of the thread that constructs the runnable, so updateProgress and
         * showAnimationFailed run there rather than on the worker thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dropping other queued messages of the same kind collapses a backlog of updates
                // into a single refresh.
                mHandler.removeMessages(msg.what);
                switch (msg.what) {
                    case HANDLER_FLAG_UPDATE:
                        updateProgress((int) mProgress);
                        break;
                    case HANDLER_FLAG_OUTTIME:
                        showAnimationFailed();
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void run() {
            mProgress = 0.0F;
            // The timeout is armed by setTimeOut before the thread starts and is disarmed only by
            // setTimeOut.
            while (mIsRunning) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_UPDATE);
                try {
                    Thread.sleep(DEFAULT_TIME_PROGRESS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The step shrinks as progress grows, so the fake bar slows down: +0.6 per 50 ms
                // tick below 23 (about 2 s), +0.3 up to 66 (about 7 s), +0.1 up to 85 (about 9.5
                // s), +0.05 up to 91 (about 6 s) and +0.01 up to 99 (about 40 s), roughly 65 s in
                // total before the timeout fires.
                if (mProgress < 23) {
                    mProgress += 0.6;
                } else if (mProgress < 66) {
                    mProgress += 0.3;
                } else if (mProgress < 85) {
                    mProgress += 0.1;
                } else if (mProgress < 91) {
                    mProgress += 0.05;
                } else if (mProgress < 99) {
                    mProgress += 0.01;
                } else {
                    mProgress += 0.01;
                }

                // Reaching 99 ends the loop on its own; setTimeOut with isRunning false ends it
                // earlier.
                if (mProgress >= 99) {
                    mIsRunning = false;
                }
            }
            // Only a still-armed timeout reports failure, so a loop stopped by setTimeOut(false,
            // false) exits without touching the view.
            if (mIsTimeOut) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_OUTTIME);
            }
        }
    }
}
