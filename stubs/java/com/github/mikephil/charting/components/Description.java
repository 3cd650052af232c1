/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.components.Description), which
 * is not served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label. The app only switches it off; the chart draws no description
 * text of its own.
 */
public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }
}
