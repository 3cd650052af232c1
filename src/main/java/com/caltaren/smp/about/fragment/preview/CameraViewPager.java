package com.caltaren.smp.about.fragment.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for zoomable PhotoView pages. A pinch that lifts one finger while the pager intercepts can
 * make ViewPager throw IllegalArgumentException ("pointerIndex out of range"); such an event is
 * dropped instead of ending the screen.
 */
public class CameraViewPager extends ViewPager {

    public CameraViewPager(Context context) {
        super(context);
    }

    public CameraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
