/*
 * Draws a NumericWheelAdapter's items as a vertical wheel and turns touches into a selected index.
 * Touch events feed scrollBy, which adds the drag in pixels to mScrollOffset and turns each half
 * row crossed into a moveBy step, so mCurrentItem follows the item nearest the middle. onDraw
 * places rows around mCurrentItem shifted by that offset, and settle drops the leftover offset
 * when a gesture ends. Index wrapping and bounds go through normalize, which wraps when the wheel
 * is cyclic and clamps otherwise. Drawing and touch do nothing until setViewAdapter supplies an
 * adapter with at least one item.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate.time.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.adapter.NumericWheelAdapter;

/**
 * A vertical picker wheel: the selected item sits in the middle row, with its neighbours above and
 * below drawn fainter. Dragging moves the items; on release the wheel settles on the item nearest
 * the middle, and a tap above or below the middle steps one item. A cyclic wheel wraps from the
 * last item to the first.
 */
public class WheelView extends View {
    /**
     * Rows the wheel is sized to show: with 66 px rows the desired content height is 5 × 66 = 330
     * px before padding.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter mAdapter;
    private boolean isCyclic;
    private int mCurrentItem;
    /** Drag distance in pixels that has not yet been turned into whole items. */
    private float mScrollOffset;
    private float mLastY;
    private float mDownY;
    private boolean isDragging;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Smallest finger movement in pixels that counts as a drag rather than a tap, read from the
     * system's ViewConfiguration for this display.
     */
    private final int mTouchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0x66FFFFFF);
        // Divider lines are 1 dp thick, converted to pixels so they keep the same look on every
        // screen density.
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        // The old index may lie outside the new adapter's range, so it is clamped into 0..count-1
        // and any half-dragged offset is dropped; requestLayout is needed because the row height
        // and the width both depend on the adapter's text size and label.
        mCurrentItem = clamp(mCurrentItem);
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCurrentItem(int index) {
        // Ignored without items. Otherwise the index is wrapped or clamped: setCurrentItem(25) on
        // a 24-item wheel selects 1 when cyclic (25 % 24) and 23 when not.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        mCurrentItem = normalize(index);
        mScrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int getItemHeight() {
        float textSize = mAdapter != null ? mAdapter.getTextSizePx()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        // Row height is 2.2 times the text size in pixels: 15 sp at density 2 is 30 px text and
        // (int) (30 × 2.2f) = 66 px rows. Without an adapter 18 sp is assumed.
        return (int) (textSize * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // The paint's text size must be set before measureText. Without an adapter,
        // getItemHeight() / 2.2f gives back the 18 sp default. The width leaves room for four
        // digits plus the label.
        mTextPaint.setTextSize(mAdapter != null ? mAdapter.getTextSizePx() : getItemHeight() / 2.2f);
        int desiredWidth = (int) (mTextPaint.measureText("0000" + (mAdapter != null ? mAdapter.getLabel() : "")))
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        // Middle of the area inside the padding; the selected row and the two divider lines are
        // centred on it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        mTextPaint.setTextSize(mAdapter.getTextSizePx());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so moving the baseline by half of -(ascent +
        // descent) centres the glyphs vertically on each row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // half is 3, so rows -3..3 are drawn. That is one more on each side than the five visible,
        // so a row sliding in during a drag is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (isCyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            String text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollOffset;
            // Rows fade with distance from the middle, measured in units of three rows and capped
            // at 1. Alpha is 255 at the middle, (int) 191.25 = 191 one row away and (int) 63.75 =
            // 63 three rows away.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half)));
            int alpha = (int) (255 * (1f - 0.75f * distance));
            mTextPaint.setColor(mAdapter.getTextColor());
            mTextPaint.setAlpha(alpha);
            // The label is added only to the middle row, and only while that row is less than half
            // a row from the centre.
            if (i == 0 && Math.abs(mScrollOffset) < itemHeight / 2f) {
                text = text + mAdapter.getLabel();
            }
            canvas.drawText(text, centerX, y + baselineShift, mTextPaint);
        }
        // Lines above and below the selected row
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownY = mLastY;
                isDragging = false;
                if (getParent() != null) {
                    // Keeps an enclosing scroll container from taking over the vertical drag.
                    // Returning true on ACTION_DOWN is what makes the later MOVE and UP events
                    // come to this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // The slop is measured from the down point, but dy is only this event's step.
                // Movement made before the slop was crossed is therefore never applied to the
                // wheel.
                if (!isDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    scrollBy(dy, itemHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // A tap above or below the middle row steps one item that way.
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - itemHeight / 2f) {
                        moveBy(-1);
                    } else if (event.getY() > centerY + itemHeight / 2f) {
                        moveBy(1);
                    }
                    // Runs the view's click handling, including any OnClickListener and
                    // accessibility click events, for taps only.
                    performClick();
                }
                // Release and cancel both drop the leftover offset, snapping to mCurrentItem,
                // which scrollBy has already moved to the nearest item.
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the items by dy pixels. Dragging down (positive dy) brings earlier items to the middle.
     */
    private void scrollBy(float dy, int itemHeight) {
        mScrollOffset += dy;
        // Each time the offset passes half a row, the selection steps and a whole row is taken
        // off. With 40 px rows, a 25 px drag down steps to the previous item and leaves -15 px, so
        // that item is drawn 15 px above the middle, exactly where it was as row -1 (-40 + 25).
        while (mScrollOffset >= itemHeight / 2f) {
            if (!moveBy(-1)) {
                // At the first item of a non-cyclic wheel the downward pull is dropped to 0, so
                // the wheel cannot be dragged past that end.
                mScrollOffset = Math.min(mScrollOffset, 0);
                break;
            }
            mScrollOffset -= itemHeight;
        }
        while (mScrollOffset <= -itemHeight / 2f) {
            if (!moveBy(1)) {
                // Same stop at the last item for an upward drag.
                mScrollOffset = Math.max(mScrollOffset, 0);
                break;
            }
            mScrollOffset += itemHeight;
        }
        invalidate();
    }

    /**
     * Steps the current item; returns false when a non-cyclic wheel is already at that end.
     */
    private boolean moveBy(int step) {
        int next = mCurrentItem + step;
        // The bounds are checked before normalize, because normalize would otherwise clamp the
        // step away silently and this method could not report the end.
        if (!isCyclic && (next < 0 || next >= mAdapter.getItemsCount())) {
            return false;
        }
        mCurrentItem = normalize(next);
        invalidate();
        return true;
    }

    private void settle() {
        isDragging = false;
        mScrollOffset = 0;
        invalidate();
    }

    private int normalize(int index) {
        int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
        if (count == 0) {
            return 0;
        }
        if (isCyclic) {
            // Java's % keeps the sign of the dividend, so -1 % 24 is -1, which is then shifted to
            // 23.
            index %= count;
            return index < 0 ? index + count : index;
        }
        return clamp(index);
    }

    /**
     * Returns 0 when there are no items; otherwise the index is limited to 0..count-1.
     */
    private int clamp(int index) {
        int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }
}
