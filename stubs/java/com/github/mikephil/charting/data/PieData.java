/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.data.PieData), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * The data a PieChart draws: one data set plus how its value labels are written.
 */
public class PieData {

    private final PieDataSet mDataSet;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 13f;
    private int mValueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    /** The formatter, or null to write values with one decimal. */
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Size of the value labels, in dp. */
    public void setValueTextSize(float sizeDp) {
        this.mValueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        this.mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        if (mDataSet != null) {
            for (PieEntry entry : mDataSet.getEntries()) {
                sum += Math.abs(entry.getValue());
            }
        }
        return sum;
    }
}
