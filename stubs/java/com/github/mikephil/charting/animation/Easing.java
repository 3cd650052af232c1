/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.animation.Easing), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    private Easing() {
    }

    public enum EasingOption {
        /** Quadratic: slow start, fast middle, slow end. */
        EaseInOutQuad
    }

    /**
     * The interpolator that follows the given curve.
     */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        switch (option) {
            case EaseInOutQuad:
            default:
                return new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float t) {
                        float x = t * 2f;
                        if (x < 1f) {
                            return 0.5f * x * x;
                        }
                        x -= 1f;
                        return -0.5f * (x * (x - 2f) - 1f);
                    }
                };
        }
    }
}
