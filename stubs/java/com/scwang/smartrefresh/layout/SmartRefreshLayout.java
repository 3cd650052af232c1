/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
 * is not served to this build. Written from the app's calls only; not the original library. It keeps
 * the 1.0.x "Loadmore" spelling the app uses.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Container around one content view (a list or a scroll view) that adds pull-to-refresh and
 * pull-up load-more.
 * <ul>
 * <li>Pulling down while the content is at its top, past the header height, and letting go calls
 * OnRefreshListener.onRefresh; the header stays up until finishRefresh.</li>
 * <li>Pulling up while the content is at its end calls OnLoadmoreListener.onLoadmore (only when a
 * load-more listener is set); the footer stays up until finishLoadmore.</li>
 * <li>autoRefresh() / autoLoadmore() start the same from code.</li>
 * </ul>
 * The header and footer are drawn by the layout itself as a status line in the space the content
 * leaves when it is moved. All children are moved together, so a layout normally gives it one
 * child.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;
    private static final int FINISH_HOLD = 300;

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private int mState = STATE_IDLE;
    /** Current content offset: positive shows the header, negative the footer. */
    private float mOffset;
    private ValueAnimator mAnimator;
    /** Text shown while the header or footer closes after a finish call, or null. */
    private String mFinishText;

    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /** +1 while pulling down for a refresh, -1 while pulling up for load-more. */
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mArcPaint.setColor(Color.GRAY);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * density);
        setWillNotDraw(false);
    }

    // ------------------------------------------------------------------ listeners

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.mRefreshListener = listener;
        this.mLoadmoreListener = listener;
        return this;
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            mFinishText = success ? "刷新完成" : "刷新失败";
            animateOffsetTo(0, FINISH_HOLD);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
            mFinishText = "加载完成";
            animateOffsetTo(0, FINISH_HOLD);
        }
        return this;
    }

    /**
     * Shows the header and calls the refresh listener, as if the user had pulled. Returns false
     * when a refresh or load-more is already running.
     */
    public boolean autoRefresh() {
        if (mState != STATE_IDLE || mDragging) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * Shows the footer and calls the load-more listener. Returns false without a load-more
     * listener, or when a refresh or load-more is already running.
     */
    public boolean autoLoadmore() {
        if (mState != STATE_IDLE || mDragging || mLoadmoreListener == null) {
            return false;
        }
        startLoadmore();
        return true;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mFinishText = null;
        animateOffsetTo(mHeaderHeight, 0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        mFinishText = null;
        animateOffsetTo(-mFooterHeight, 0);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Nothing inside took the touch; keep following it in case it becomes a pull.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    float pulled = (ev.getY() - mDownY - mDragDirection * mTouchSlop) * DRAG_RATE;
                    if (mDragDirection > 0) {
                        setOffset(Math.max(0, Math.min(pulled, mHeaderHeight * 2.5f)));
                    } else {
                        setOffset(Math.min(0, Math.max(pulled, -mFooterHeight * 2.5f)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        if (mState != STATE_IDLE) {
            return;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && !canContentScroll(-1)) {
            mDragging = true;
            mDragDirection = 1;
        } else if (dy < 0 && mLoadmoreListener != null && !canContentScroll(1)) {
            mDragging = true;
            mDragDirection = -1;
        }
        if (mDragging) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mFinishText = null;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void onRelease() {
        if (mDragDirection > 0 && mOffset >= mHeaderHeight) {
            startRefresh();
        } else if (mDragDirection < 0 && -mOffset >= mFooterHeight) {
            startLoadmore();
        } else {
            animateOffsetTo(0, 0);
        }
    }

    /**
     * Whether the view under the finger (or any view containing it) can still scroll in
     * direction (-1 up towards its top, +1 down towards its end).
     */
    private boolean canContentScroll(int direction) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float x = mDownX - child.getLeft() - child.getTranslationX();
            float y = mDownY - child.getTop() - child.getTranslationY();
            if (x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
                return canScroll(child, direction, x, y);
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, direction, cx, cy);
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ offset and drawing

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    private void animateOffsetTo(float target, long startDelay) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            mAnimator = null;
            onOffsetSettled(target);
            return;
        }
        final float settledAt = target;
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setStartDelay(startDelay);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onOffsetSettled(settledAt);
                }
            }
        });
        mAnimator.start();
    }

    private void onOffsetSettled(float offset) {
        if (offset == 0) {
            mFinishText = null;
        }
        setOffset(offset);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mState == STATE_IDLE) {
            setOffset(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset > 0) {
            drawStatus(canvas, 0, mOffset, headerText(), mOffset / mHeaderHeight);
        } else if (mOffset < 0) {
            drawStatus(canvas, getHeight() + mOffset, getHeight(), footerText(), -mOffset / mFooterHeight);
        }
    }

    private String headerText() {
        if (mFinishText != null) {
            return mFinishText;
        }
        if (mState == STATE_REFRESHING) {
            return "正在刷新...";
        }
        return mOffset >= mHeaderHeight ? "释放立即刷新" : "下拉可以刷新";
    }

    private String footerText() {
        if (mFinishText != null) {
            return mFinishText;
        }
        if (mState == STATE_LOADING) {
            return "正在加载...";
        }
        return -mOffset >= mFooterHeight ? "释放立即加载" : "上拉加载更多";
    }

    /**
     * Draws the status line centred in the strip [top, bottom], with a ring before it that fills
     * as the pull approaches the trigger distance.
     */
    private void drawStatus(Canvas canvas, float top, float bottom, String text, float progress) {
        float centerY = (top + bottom) / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;
        float centerX = getWidth() / 2f;
        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);
        canvas.drawText(text, centerX, baseline, mTextPaint);
        float textWidth = mTextPaint.measureText(text);
        float radius = mTextPaint.getTextSize() * 0.6f;
        float ringX = centerX - textWidth / 2f - radius * 2f;
        float sweep = mState == STATE_IDLE && mFinishText == null ? Math.min(1f, progress) * 360f : 300f;
        canvas.drawArc(ringX - radius, centerY - radius, ringX + radius, centerY + radius, -90, sweep, false, mArcPaint);
        canvas.restore();
    }
}
