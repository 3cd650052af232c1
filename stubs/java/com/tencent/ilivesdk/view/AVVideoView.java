/*
 * Stand-in for Tencent's iLive SDK (AVVideoView). Not the real SDK: a plain View that stands for
 * one video picture of a room. It shows the user id of the member whose video it would show, and
 * nothing when it shows nobody; its content description names that member too (for accessibility
 * services and tests).
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AVVideoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private String identifier;

    public AVVideoView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Taps and other gestures on this picture go to listener.
     */
    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left edge of this picture inside its AVRootView, in pixels.
     */
    public int getPosLeft() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin;
    }

    /**
     * Top edge of this picture inside its AVRootView, in pixels.
     */
    public int getPosTop() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
    }

    /**
     * Rotation of the picture received, in degrees; pictures are shown upright.
     */
    public int getImageAngle() {
        return 0;
    }

    /**
     * Height in pixels of the picture shown, 0 when this view shows nobody.
     */
    public int getImageHeight() {
        return identifier == null ? 0 : getHeight();
    }

    /**
     * User id of the member this picture shows, null when it shows nobody.
     */
    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
        setContentDescription(identifier);
        setBackgroundColor(identifier == null ? Color.TRANSPARENT : Color.DKGRAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (identifier != null) {
            canvas.drawText(identifier, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
