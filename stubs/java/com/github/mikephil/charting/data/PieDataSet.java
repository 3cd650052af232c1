/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.data.PieDataSet), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie with their colours, the gap between slices and how value labels are placed.
 */
public class PieDataSet {

    public enum ValuePosition {
        /** The value is written inside its slice. */
        INSIDE_SLICE,
        /** The value is written outside, at the end of a two-part line from the slice. */
        OUTSIDE_SLICE
    }

    private final List<PieEntry> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private float mSliceSpace = 0f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private int mValueLineColor = Color.BLACK;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.mEntries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        this.mSliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** Colours by slice index; they repeat when there are more slices than colours. */
    public void setColors(List<Integer> colors) {
        mColors.clear();
        if (colors != null) {
            mColors.addAll(colors);
        }
    }

    public int getColor(int index) {
        if (mColors.isEmpty()) {
            return Color.GRAY;
        }
        Integer color = mColors.get(index % mColors.size());
        return color == null ? Color.GRAY : color;
    }

    /** Where the outside value line starts, as a percentage of the slice radius. */
    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.mValueLinePart1OffsetPercentage = percentage;
    }

    public float getValueLinePart1OffsetPercentage() {
        return mValueLinePart1OffsetPercentage;
    }

    /** Length of the line's first (slanted) part, as a fraction of the radius. */
    public void setValueLinePart1Length(float length) {
        this.mValueLinePart1Length = length;
    }

    public float getValueLinePart1Length() {
        return mValueLinePart1Length;
    }

    /** Length of the line's second (horizontal) part, as a fraction of the radius. */
    public void setValueLinePart2Length(float length) {
        this.mValueLinePart2Length = length;
    }

    public float getValueLinePart2Length() {
        return mValueLinePart2Length;
    }

    public void setValueLineColor(int color) {
        this.mValueLineColor = color;
    }

    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setYValuePosition(ValuePosition position) {
        this.mYValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }
}
