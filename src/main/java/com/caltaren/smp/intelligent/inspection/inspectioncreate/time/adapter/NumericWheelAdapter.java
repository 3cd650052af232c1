package com.caltaren.smp.intelligent.inspection.inspectioncreate.time.adapter;

import android.content.Context;
import android.util.TypedValue;

/**
 * Supplies the numbers min..max to a WheelView, each formatted with a String.format pattern such
 * as "%02d" (so 7 is shown as "07"). Item index 0 is min, so with min 0 the index equals the
 * value. The label (for example "时") is shown by the wheel beside the selected number.
 */
public class NumericWheelAdapter {
    private static final int DEFAULT_TEXT_SIZE_SP = 18;
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;
    private String mLabel = "";
    private int mTextSizeSp = DEFAULT_TEXT_SIZE_SP;
    private int mTextColor = DEFAULT_TEXT_COLOR;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    /**
     * Returns the formatted number at this index, or null when the index is outside the range.
     */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * @param textSize size in sp
     */
    public void setTextSize(int textSize) {
        mTextSizeSp = textSize;
    }

    /**
     * Text size converted to pixels for the current display.
     */
    public float getTextSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp,
                mContext.getResources().getDisplayMetrics());
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
