package com.caltaren.smp.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DisplayUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dp2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
