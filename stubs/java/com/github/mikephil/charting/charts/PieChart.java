/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.charts.PieChart), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Pie or donut chart. It draws the slices of its PieData clockwise from the rotation angle, each
 * in its data-set colour with the configured gap, an optional hole with a translucent ring and a
 * centre text, the value labels (inside the slices or outside on two-part lines), and an optional
 * legend. animateX grows the slices from nothing. With rotation enabled the pie can be turned by
 * dragging; with tap highlighting a tapped slice moves out.
 */
public class PieChart extends View {

    private PieData mData;
    /**
     * The description is kept but never drawn in this stub, unlike MPAndroidChart, which draws its
     * text near a corner of the chart while it is enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private boolean mUsePercentValues = false;
    private final float[] mExtraOffsets = new float[4];
    private float mDragDecelerationFrictionCoef = 0.9f;
    private CharSequence mCenterText = "";
    private float mCenterTextSizePx;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;

    /** How far the slices have grown, 0..1 (animateX). */
    private float mPhase = 1f;
    private ValueAnimator mAnimator;
    private int mHighlighted = -1;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOuterRect = new RectF();
    private final RectF mInnerRect = new RectF();
    private final Path mPath = new Path();

    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    // rotation by dragging
    private float mLastTouchAngle;
    private float mAngularVelocity;
    private long mLastTouchTime;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlicePaint.setStyle(Paint.Style.FILL);
        mHolePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1f));
        mCenterPaint.setColor(Color.BLACK);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextSizePx = dp(12f);
        mLegendPaint.setTextSize(dp(11f));
        mLegendPaint.setColor(Color.BLACK);
    }

    // ------------------------------------------------------------------ settings used by the app

    public void setData(PieData data) {
        this.mData = data;
        this.mHighlighted = -1;
        invalidate();
    }

    /** Values are drawn as percentages of the total instead of raw values. */
    public void setUsePercentValues(boolean enabled) {
        this.mUsePercentValues = enabled;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = dp(left);
        mExtraOffsets[1] = dp(top);
        mExtraOffsets[2] = dp(right);
        mExtraOffsets[3] = dp(bottom);
        invalidate();
    }

    /** How much a flung rotation keeps per frame, 0 (stops at once) to below 1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        this.mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setCenterText(CharSequence text) {
        this.mCenterText = text == null ? "" : text;
        invalidate();
    }

    /** Centre text size, in dp. */
    public void setCenterTextSize(float sizeDp) {
        this.mCenterTextSizePx = dp(sizeDp);
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.mDrawCenterText = enabled;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        this.mRotationAngle = normalize(angle);
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.mHighlightPerTapEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
        invalidate();
    }

    /** Hole radius, in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.mHoleRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.mHoleColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        this.mTransparentCircleColor = color;
        invalidate();
    }

    /** Alpha (0..255) of the ring drawn around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        this.mTransparentCircleAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    /** Outer radius of the ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    /**
     * Clears (null) or sets the highlighted slices; with an array, the first entry's index is
     * highlighted.
     */
    public void highlightValues(int[] sliceIndices) {
        // MPAndroidChart's highlightValues takes Highlight objects and highlights each of them;
        // this stub takes slice indices and highlights only the first one.
        mHighlighted = sliceIndices == null || sliceIndices.length == 0 ? -1 : sliceIndices[0];
        invalidate();
    }

    /** Grows the slices from nothing over durationMillis, following the easing curve. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(0, durationMillis));
        mAnimator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhase = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mPhase = 1f;
        }
        mAngularVelocity = 0f;
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        float total = mData == null ? 0f : mData.getYValueSum();
        if (set == null || set.getEntries().isEmpty() || total <= 0f) {
            drawNoData(canvas);
            return;
        }
        List<PieEntry> entries = set.getEntries();
        float legendHeight = drawLegendIfOutside(canvas, set, true);
        computeGeometry(set, legendHeight);

        float sliceSpace = dp(set.getSliceSpace());
        float innerRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        float angle = mRotationAngle;
        float[] starts = new float[entries.size()];
        float[] sweeps = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * mPhase;
            starts[i] = angle;
            sweeps[i] = sweep;
            angle += sweep;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (sweeps[i] <= 0f) {
                continue;
            }
            drawSlice(canvas, set.getColor(i), starts[i], sweeps[i], innerRadius, sliceSpace, i == mHighlighted);
        }

        if (mDrawHole) {
            drawHole(canvas, innerRadius);
        }
        drawValues(canvas, set, entries, starts, sweeps, total, innerRadius);
        if (mDrawCenterText && mCenterText.length() > 0) {
            drawCenterText(canvas, mDrawHole ? innerRadius : mRadius);
        }
        drawLegendIfOutside(canvas, set, false);
    }

    private void computeGeometry(PieDataSet set, float legendHeight) {
        float left = getPaddingLeft() + mExtraOffsets[0];
        float top = getPaddingTop() + mExtraOffsets[1];
        float right = getWidth() - getPaddingRight() - mExtraOffsets[2];
        float bottom = getHeight() - getPaddingBottom() - mExtraOffsets[3];
        if (legendHeight > 0) {
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom -= legendHeight;
            } else {
                top += legendHeight;
            }
        }
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        float halfW = Math.max(0f, (right - left) / 2f);
        float halfH = Math.max(0f, (bottom - top) / 2f);
        float radius = Math.min(halfW, halfH);
        if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            // Leave room for the value lines and the labels at their ends.
            mValuePaint.setTextSize(dp(mData.getValueTextSize()));
            float textWidth = mValuePaint.measureText("100 %");
            float textHeight = mValuePaint.getTextSize();
            float part1 = set.getValueLinePart1Length();
            float part2 = set.getValueLinePart2Length();
            float byWidth = (halfW - textWidth) / (1f + part1 + part2);
            float byHeight = (halfH - textHeight) / (1f + part1);
            radius = Math.max(0f, Math.min(radius, Math.min(byWidth, byHeight)));
        }
        if (mHighlightPerTapEnabled) {
            radius = Math.max(0f, radius - dp(6f));
        }
        mRadius = radius;
    }

    private void drawSlice(Canvas canvas, int color, float start, float sweep, float innerRadius,
                           float sliceSpace, boolean highlighted) {
        // A highlighted slice moves out by a fixed 6 dp here, rather than by the data set's
        // selection shift as in MPAndroidChart.
        float shift = highlighted ? dp(6f) : 0f;
        double middle = Math.toRadians(start + sweep / 2f);
        float cx = mCenterX + (float) Math.cos(middle) * shift;
        float cy = mCenterY + (float) Math.sin(middle) * shift;
        // The gap is taken off both edges of the slice, measured along the outer edge.
        float gapDegrees = mRadius > 0 ? (float) Math.toDegrees(sliceSpace / mRadius) : 0f;
        float drawStart = start + gapDegrees / 2f;
        float drawSweep = sweep - gapDegrees;
        if (drawSweep <= 0f) {
            return;
        }
        mSlicePaint.setColor(color);
        mOuterRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        mPath.reset();
        if (drawSweep >= 359.99f && innerRadius <= 0f) {
            canvas.drawCircle(cx, cy, mRadius, mSlicePaint);
            return;
        }
        mPath.arcTo(mOuterRect, drawStart, drawSweep, true);
        if (innerRadius > 0f) {
            mInnerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
            mPath.arcTo(mInnerRect, drawStart + drawSweep, -drawSweep, false);
        } else {
            mPath.lineTo(cx, cy);
        }
        mPath.close();
        canvas.drawPath(mPath, mSlicePaint);
    }

    private void drawHole(Canvas canvas, float innerRadius) {
        float ringRadius = mRadius * mTransparentCircleRadiusPercent / 100f;
        if (ringRadius > innerRadius && mTransparentCircleAlpha > 0) {
            mHolePaint.setColor(mTransparentCircleColor);
            mHolePaint.setAlpha(mTransparentCircleAlpha);
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addCircle(mCenterX, mCenterY, ringRadius, Path.Direction.CW);
            mPath.addCircle(mCenterX, mCenterY, innerRadius, Path.Direction.CW);
            canvas.drawPath(mPath, mHolePaint);
            mPath.setFillType(Path.FillType.WINDING);
        }
        if (innerRadius > 0f) {
            mHolePaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, innerRadius, mHolePaint);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, List<PieEntry> entries, float[] starts,
                            float[] sweeps, float total, float innerRadius) {
        IValueFormatter formatter = mData.getValueFormatter();
        mValuePaint.setTextSize(dp(mData.getValueTextSize()));
        mValuePaint.setColor(mData.getValueTextColor());
        mLinePaint.setColor(set.getValueLineColor());
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        for (int i = 0; i < entries.size(); i++) {
            float raw = entries.get(i).getValue();
            if (raw == 0f || sweeps[i] <= 0f) {
                continue;
            }
            float value = mUsePercentValues ? Math.abs(raw) / total * 100f : raw;
            String text = formatter != null ? formatter.getFormattedValue(value) : String.format("%.1f", value);
            double middle = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            if (outside) {
                float startR = mRadius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bendR = mRadius * (1f + set.getValueLinePart1Length());
                float x1 = mCenterX + cos * startR;
                float y1 = mCenterY + sin * startR;
                float x2 = mCenterX + cos * bendR;
                float y2 = mCenterY + sin * bendR;
                float direction = cos >= 0 ? 1f : -1f;
                float x3 = x2 + direction * mRadius * set.getValueLinePart2Length();
                canvas.drawLine(x1, y1, x2, y2, mLinePaint);
                canvas.drawLine(x2, y2, x3, y2, mLinePaint);
                mValuePaint.setTextAlign(direction > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, x3 + direction * dp(2f), y2 - (fm.ascent + fm.descent) / 2f, mValuePaint);
            } else {
                float labelR = innerRadius > 0 ? (innerRadius + mRadius) / 2f : mRadius * 0.6f;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, mCenterX + cos * labelR, mCenterY + sin * labelR - (fm.ascent + fm.descent) / 2f, mValuePaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas, float available) {
        mCenterPaint.setTextSize(mCenterTextSizePx);
        String[] lines = mCenterText.toString().split("\n");
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float top = mCenterY - lineHeight * lines.length / 2f;
        float maxWidth = available * 1.8f;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Lines wider than the room are cut off here, while MPAndroidChart wraps the centre
            // text with a StaticLayout.
            int fit = mCenterPaint.breakText(line, true, Math.max(1f, maxWidth), null);
            canvas.drawText(line, 0, Math.max(Math.min(1, line.length()), fit), mCenterX, top + lineHeight * i - fm.ascent, mCenterPaint);
        }
    }

    /**
     * Measures (measureOnly) or draws the legend when it is enabled; returns the height it takes
     * outside the chart area (0 when it is drawn inside or disabled).
     */
    private float drawLegendIfOutside(Canvas canvas, PieDataSet set, boolean measureOnly) {
        if (!mLegend.isEnabled()) {
            return 0f;
        }
        List<PieEntry> entries = set.getEntries();
        float box = mLegendPaint.getTextSize();
        float gap = dp(6f);
        boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float width = 0f;
        float height = 0f;
        for (PieEntry entry : entries) {
            String label = entry.getLabel() == null ? "" : entry.getLabel();
            float itemWidth = box + (label.isEmpty() ? 0f : dp(4f) + mLegendPaint.measureText(label));
            if (horizontal) {
                width += itemWidth + gap;
                height = box;
            } else {
                width = Math.max(width, itemWidth);
                height += box + gap;
            }
        }
        float outsideHeight = mLegend.isDrawInsideEnabled() || !horizontal ? 0f : height + gap;
        if (measureOnly) {
            return outsideHeight;
        }
        float left;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                left = (getWidth() - width) / 2f;
                break;
            case RIGHT:
                left = getWidth() - getPaddingRight() - width;
                break;
            case LEFT:
            default:
                left = getPaddingLeft();
                break;
        }
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case BOTTOM:
                top = getHeight() - getPaddingBottom() - height;
                break;
            case CENTER:
                top = (getHeight() - height) / 2f;
                break;
            case TOP:
            default:
                top = getPaddingTop();
                break;
        }
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float x = left;
        float y = top;
        boolean rightToLeft = mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        for (int n = 0; n < entries.size(); n++) {
            int i = rightToLeft ? entries.size() - 1 - n : n;
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + box, y + box, mSlicePaint);
            float itemWidth = box;
            if (!label.isEmpty()) {
                canvas.drawText(label, x + box + dp(4f), y + box / 2f - (fm.ascent + fm.descent) / 2f, mLegendPaint);
                itemWidth += dp(4f) + mLegendPaint.measureText(label);
            }
            if (horizontal) {
                x += itemWidth + gap;
            } else {
                y += box + gap;
            }
        }
        return outsideHeight;
    }

    /**
     * The empty-chart text is fixed and grey in this stub, unlike MPAndroidChart, where
     * setNoDataText and setNoDataTextColor set the text and its colour.
     */
    private void drawNoData(Canvas canvas) {
        mCenterPaint.setTextSize(dp(12f));
        mCenterPaint.setColor(Color.GRAY);
        canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mCenterPaint);
        mCenterPaint.setColor(Color.BLACK);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRotationEnabled && !mHighlightPerTapEnabled) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAngularVelocity = 0f;
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mLastTouchAngle = angleAt(x, y);
                mLastTouchTime = event.getEventTime();
                if (getParent() != null && mRotationEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - mDownX, y - mDownY) > dp(4f)) {
                    mMoved = true;
                }
                if (mRotationEnabled && mMoved) {
                    float angle = angleAt(x, y);
                    float delta = shortest(angle - mLastTouchAngle);
                    long dt = Math.max(1, event.getEventTime() - mLastTouchTime);
                    mAngularVelocity = delta / dt * 16f;
                    mRotationAngle = normalize(mRotationAngle + delta);
                    mLastTouchAngle = angle;
                    mLastTouchTime = event.getEventTime();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (mHighlightPerTapEnabled) {
                        // A tapped slice reaches no listener here, while MPAndroidChart reports it
                        // to the OnChartValueSelectedListener set on the chart.
                        int index = sliceAt(x, y);
                        mHighlighted = index == mHighlighted ? -1 : index;
                        invalidate();
                    }
                    performClick();
                } else if (mRotationEnabled && Math.abs(mAngularVelocity) > 0.5f) {
                    postOnAnimation(mFling);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Keeps turning after a fling, slowing by the friction coefficient each frame. */
    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            mAngularVelocity *= mDragDecelerationFrictionCoef;
            if (Math.abs(mAngularVelocity) < 0.1f || !isAttachedToWindow()) {
                mAngularVelocity = 0f;
                return;
            }
            mRotationAngle = normalize(mRotationAngle + mAngularVelocity);
            invalidate();
            postOnAnimation(this);
        }
    };

    private int sliceAt(float x, float y) {
        if (mData == null || mData.getDataSet() == null) {
            return -1;
        }
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        float inner = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        if (distance > mRadius || distance < inner) {
            return -1;
        }
        float total = mData.getYValueSum();
        float angle = normalize(angleAt(x, y) - mRotationAngle);
        float start = 0f;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    private float angleAt(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)));
    }

    private static float shortest(float delta) {
        float d = normalize(delta);
        return d > 180f ? d - 360f : d;
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
