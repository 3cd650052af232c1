/*
 * Draws a horizontal pill-shaped progress bar: a coloured outline, a white inner track inset by 3
 * px and a coloured fill whose width follows currentCount / maxCount. setCurrentCount stores the
 * value and invalidates, while onMeasure records the size that onDraw reads.
 */
package com.caltaren.smp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBlueView extends View {
    // 当前进度
    private float currentCount;
    // 最大大进度
    private float maxCount = 100.0f;
    private Paint mPaint;
    private int mHeight;
    private int mWidth;

    private void initView(Context context) {

    }

    public ProgressBlueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ProgressBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressBlueView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Converts dp to pixels rounding half away from zero, e.g. 15 dp at density 1.5 gives
     * (int)(22.5 + 0.5) = 23 px and -15 dp gives -23.
     */
    private int dipToPx(int dip) {
        int add;
        if (dip >= 0) add = 1;
        else add = -1;
        float density = getContext().getResources().getDisplayMetrics().density;
        int px = (int) (dip * density + add * 0.5f);
        return px;
    }



    /**
     * 获得进度条的当前进度
     * @return 当前进度
     */
    public float getCurrentCount(){
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Half the height as corner radius turns each rounded rectangle into a pill with
        // semicircular ends.
        int radius = mHeight / 2;
        // 进度条外层边框
        mPaint.setColor(Color.rgb(15, 189, 212));
        RectF borderRect = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(borderRect, radius, radius, mPaint);
        // 进度条背景色
        mPaint.setColor(Color.rgb(255, 255, 255));
        RectF backGroundRect = new RectF(3, 3, mWidth - 3, mHeight - 3);
        canvas.drawRoundRect(backGroundRect, radius, radius, mPaint);
        // 进度条的当前值
        mPaint.setColor(Color.rgb(15, 189, 212));
        float percent = currentCount / maxCount;
        // The fill's right edge is scaled from mWidth - 3, e.g. width 200 and count 50 of 100
        // gives 0.5 * 197 = 98.5 px.
        RectF progressRect = new RectF(3, 3, percent * (mWidth - 3), mHeight - 3);
        canvas.drawRoundRect(progressRect, radius, radius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode= MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An unspecified width measures as 0, so the bar takes its width only from a parent that
        // gives an exact or maximum size.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        // Wrap-content or unconstrained height falls back to 15 dp; only an exact height is taken
        // from the spec.
        if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED){
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 为进度设置当前的值
     * @param currentCount 当前进度
     */
    public void setCurrentCount(float currentCount){
        // Values above maxCount are capped at it; smaller values, negatives included, are stored
        // as given before the redraw.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }
}
