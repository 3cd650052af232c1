package com.caltaren.smp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.caltaren.smp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index strip beside a grouped list. It draws one entry per navigator (group names
 * given with setNavigators) spread over its height, and reports the entry under the finger:
 * onTouchingStart when pressed, onTouchingLetterChanged when the finger moves to another entry,
 * and onTouchingEnd when released.
 */
public class IndexBar extends View {

    public interface OnTouchingLetterChangeListener {
        void onTouchingStart(String letter);

        void onTouchingLetterChanged(String letter);

        void onTouchingEnd(String letter);
    }

    private final List<String> mNavigators = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangeListener mListener;
    private int mChoose = -1;
    private float mMaxTextSize;
    private int mTextColor;
    private int mPressedColor;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mTextColor = ContextCompat.getColor(context, R.color.widget_index_bar_text);
        mPressedColor = ContextCompat.getColor(context, R.color.widget_index_bar_pressed);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mTextColor);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the entries. A null list clears the bar.
     */
    public void setNavigators(List<String> navigators) {
        mNavigators.clear();
        if (navigators != null) {
            mNavigators.addAll(navigators);
        }
        mChoose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNavigators.isEmpty()) {
            return;
        }
        if (mChoose >= 0) {
            canvas.drawColor(mPressedColor);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellHeight = cellHeight();
        // The text shrinks when there are too many entries to fit at the normal size.
        float textSize = Math.min(mMaxTextSize, cellHeight * 0.8f);
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float centerX = getPaddingLeft() + width / 2f;
        for (int i = 0; i < mNavigators.size(); i++) {
            String text = mNavigators.get(i) == null ? "" : mNavigators.get(i);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            mPaint.setFakeBoldText(i == mChoose);
            // Long group names are cut to what fits the strip's width.
            int count = mPaint.breakText(text, true, Math.max(width, 1), null);
            canvas.drawText(text, 0, Math.max(count, Math.min(1, text.length())), centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNavigators.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int index = indexAt(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mChoose = index;
                if (mListener != null) {
                    mListener.onTouchingStart(mNavigators.get(index));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mNavigators.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                String letter = mNavigators.get(mChoose >= 0 ? mChoose : index);
                mChoose = -1;
                if (mListener != null) {
                    mListener.onTouchingEnd(letter);
                }
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float cellHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return mNavigators.isEmpty() ? 0 : height / (float) mNavigators.size();
    }

    /**
     * Entry under y, clamped to the first and last entry when the finger leaves the strip.
     */
    private int indexAt(float y) {
        float cellHeight = cellHeight();
        if (cellHeight <= 0) {
            return 0;
        }
        int index = (int) ((y - getPaddingTop()) / cellHeight);
        return Math.max(0, Math.min(mNavigators.size() - 1, index));
    }
}
