package com.dramerio.play.support;

import android.content.Context;

/**
 * Density conversion.
 */
public class DPUtils {

    /**
     * dp to pixels, rounded to the nearest pixel. For example 70 dp at density 3 gives 210.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
