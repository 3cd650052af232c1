/*
 * Stand-in for WheelPicker (com.aigestudio.wheelpicker.WheelPicker), which is not served to this
 * build. Written from the app's calls only; not the original library.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the item in the middle row is the selected one. Dragging or
 * flinging turns the wheel; when it comes to rest on a new item, OnItemSelectedListener is told.
 * setSelectedItemPosition moves the wheel from code without telling the listener.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Fixed at five rows in this stub, while the real WheelPicker lets the visible item count be
     * changed through setVisibleItemCount or an XML attribute.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mItemHeight;
    private final float mTextSize;
    private final int mTextColor = Color.GRAY;
    private final int mSelectedTextColor = Color.BLACK;

    private OnItemSelectedListener mListener;
    private VelocityTracker mVelocityTracker;
    /** Scroll distance in pixels: item i is centred when mScrollY == i * mItemHeight. */
    private int mScrollY;
    private int mCurrentPosition;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * attrs only reach View here; the real widget also reads its own wheel_ XML attributes (items,
     * text size, colours and more), which this stub ignores.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
        mScroller = new Scroller(context);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mItemHeight = (int) (mTextSize * 2.2f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    // ------------------------------------------------------------------ API used by the app

    /**
     * Replaces the items. The selected position is kept when it still exists, otherwise the last
     * item is selected.
     */
    public void setData(List data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        int position = Math.max(0, Math.min(mCurrentPosition, mData.size() - 1));
        mCurrentPosition = position;
        mScrollY = position * mItemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel to position (clamped to the items) without calling the listener.
     */
    public void setSelectedItemPosition(int position) {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        int clamped = mData.isEmpty() ? 0 : Math.max(0, Math.min(position, mData.size() - 1));
        mCurrentPosition = clamped;
        mScrollY = clamped * mItemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    // ------------------------------------------------------------------ measuring and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : mData) {
            widest = Math.max(widest, mPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) widest + getPaddingLeft() + getPaddingRight() + mItemHeight;
        int wantedHeight = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);
        if (mData.isEmpty()) {
            return;
        }
        int first = (int) Math.floor((mScrollY - centerY) / (float) mItemHeight) - 1;
        int last = (int) Math.ceil((mScrollY + getHeight() - centerY) / (float) mItemHeight) + 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = Math.max(0, first); i <= Math.min(mData.size() - 1, last); i++) {
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(itemCenter - centerY) / (mItemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            // Items fade and shrink towards the top and bottom edges, like a drum.
            float scale = Math.max(0.6f, 1f - distance * 0.4f);
            mPaint.setTextSize(mTextSize * scale);
            mPaint.setColor(i == nearestPosition() ? mSelectedTextColor : mTextColor);
            mPaint.setAlpha((int) (255 * Math.max(0.25f, 1f - distance)));
            float baseline = itemCenter - (fm.ascent + fm.descent) * scale / 2f;
            canvas.drawText(String.valueOf(mData.get(i)), centerX, baseline, mPaint);
        }
        mPaint.setAlpha(255);
        mPaint.setTextSize(mTextSize);
    }

    // ------------------------------------------------------------------ touch and motion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollWheelTo(mScrollY + (int) (mLastY - event.getY()));
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                        // End exactly on an item.
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                        postInvalidateOnAnimation();
                    } else {
                        settleTo(nearestPosition());
                    }
                } else {
                    // A tap above or below the middle row moves that item to the middle.
                    float centerY = getHeight() / 2f;
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    settleTo(Math.max(0, Math.min(mData.size() - 1, mCurrentPosition + steps)));
                    performClick();
                }
                releaseTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(nearestPosition());
                releaseTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollWheelTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                onWheelStopped();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void settleTo(int position) {
        int target = position * mItemHeight;
        if (target == mScrollY) {
            onWheelStopped();
            return;
        }
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
        postInvalidateOnAnimation();
    }

    private void scrollWheelTo(int y) {
        mScrollY = Math.max(0, Math.min(maxScroll(), y));
        invalidate();
    }

    private void onWheelStopped() {
        int position = nearestPosition();
        mScrollY = position * mItemHeight;
        invalidate();
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    private int nearestPosition() {
        if (mData.isEmpty()) {
            return 0;
        }
        int position = Math.round(mScrollY / (float) mItemHeight);
        return Math.max(0, Math.min(mData.size() - 1, position));
    }

    private int snap(int y) {
        int position = Math.round(y / (float) mItemHeight);
        position = Math.max(0, Math.min(mData.size() - 1, position));
        return position * mItemHeight;
    }

    /**
     * The wheel always stops at the first and last item in this stub, whereas the real WheelPicker
     * can be made cyclic with setCyclic.
     */
    private int maxScroll() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
