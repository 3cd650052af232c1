/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting.formatter.IValueFormatter),
 * which is not served to this build. Written from the app's calls only; not the original library.
 */
package com.github.mikephil.charting.formatter;

/**
 * Turns a slice value (or its percentage, when the chart uses percent values) into its label.
 */
public interface IValueFormatter {
    String getFormattedValue(float value);
}
