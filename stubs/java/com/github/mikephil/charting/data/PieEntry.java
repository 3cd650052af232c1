/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.data.PieEntry), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.data;

/**
 * One slice: its value and its label.
 */
public class PieEntry {

    private final float mValue;
    private final String mLabel;

    public PieEntry(float value, String label) {
        this.mValue = value;
        this.mLabel = label;
    }

    public float getValue() {
        return mValue;
    }

    public String getLabel() {
        return mLabel;
    }
}
