/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.formatter.PercentFormatter),
 * which is not served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes a percentage with the given number pattern and a " %" suffix: with "#", 74.6 gives
 * "75 %".
 */
public class PercentFormatter implements IValueFormatter {

    private final DecimalFormat mFormat;

    public PercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
