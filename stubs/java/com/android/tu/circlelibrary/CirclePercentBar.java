/*
 * Stand-in for CirclePercentBar (com.android.tu.circlelibrary.CirclePercentBar), which is not served
 * to this build. Written from the app's call only; not the original library.
 */
package com.android.tu.circlelibrary;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from 12 o'clock to show a share, with the share as a percentage in
 * the middle and a number under it.
 * <p>
 * The app calls setPercentData(share, count, interpolator) with the share as a fraction (0..1, the
 * part of the events already handled) and the count of events still waiting. A share that is not a
 * number (no events at all) is shown as 0.
 */
public class CirclePercentBar extends View {

    private static final long ANIMATION_DURATION = 1000;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    /** Share currently drawn, 0..1 (animated towards mTargetShare). */
    private float mShare;
    private float mTargetShare;
    private int mNumber;
    private boolean mHasData;
    private ValueAnimator mAnimator;

    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(6f);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(0x40, 0x9E, 0x9E, 0x9E));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPercentPaint.setTextAlign(Paint.Align.CENTER);
        mPercentPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPercentPaint.setFakeBoldText(true);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        mNumberPaint.setColor(Color.GRAY);
    }

    /**
     * @param share        part filled, as a fraction 0..1 (clamped; NaN counts as 0)
     * @param number       the count written under the percentage
     * @param interpolator how the ring grows from its current share to the new one
     */
    public void setPercentData(float share, int number, TimeInterpolator interpolator) {
        float target = Float.isNaN(share) || Float.isInfinite(share) ? 0f : Math.max(0f, Math.min(1f, share));
        mTargetShare = target;
        mNumber = number;
        mHasData = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mShare, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        if (interpolator != null) {
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShare = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mShare = mTargetShare;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) dp(80f);
        int w = resolveSize(wanted + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(wanted + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float stroke = mArcPaint.getStrokeWidth();
        float radius = size / 2f - stroke / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, 0, 360, false, mTrackPaint);
        if (mShare > 0f) {
            canvas.drawArc(mArcRect, -90, mShare * 360f, false, mArcPaint);
        }
        if (!mHasData) {
            return;
        }
        mPercentPaint.setTextSize(radius * 0.5f);
        mNumberPaint.setTextSize(radius * 0.3f);
        String percent = Math.round(mShare * 100f) + "%";
        Paint.FontMetrics pm = mPercentPaint.getFontMetrics();
        Paint.FontMetrics nm = mNumberPaint.getFontMetrics();
        float percentHeight = pm.descent - pm.ascent;
        float numberHeight = nm.descent - nm.ascent;
        float top = cy - (percentHeight + numberHeight) / 2f;
        canvas.drawText(percent, cx, top - pm.ascent, mPercentPaint);
        canvas.drawText(String.valueOf(mNumber), cx, top + percentHeight - nm.ascent, mNumberPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
