package com.caltaren.smp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Toolbar with an optional back button, built from the toobar layout and configured by the
 * R.styleable.CustomBackToolbar attributes (leftText, leftTextSize, leftTextColor, rightText,
 * rightTextSize, rightTextColor, titleText, leftIcon, rightIcon, isBack).
 * It is the same component as CustomIVToolBar: with isBack the left side shows the back button,
 * which finishes the hosting Activity. Screens use getmRightTv(), getmRightIv(),
 * setTvMainTitleText(String) and addOnClickListener(OnClickListener), whose clicks arrive with the
 * view ids tv_toolbar_left, tv_toolbar_right, iv_toolbar_left and iv_toolbar_right.
 */
public class CustomBackToolbar extends CustomIVToolBar {

    public CustomBackToolbar(Context context) {
        this(context, null);
    }

    public CustomBackToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
