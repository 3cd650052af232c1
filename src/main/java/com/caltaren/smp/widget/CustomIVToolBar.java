/*
 * Builds a toolbar by inflating the toobar layout into this LinearLayout and configures it from
 * CustomBackToolbar XML attributes. The constructor only reads attribute values into fields; the
 * child views are looked up in onFinishInflate, which then calls initComponent to apply those
 * values. Each side shows either text or an icon, and the back option hides both left-hand views.
 * Until onFinishInflate has run, every child view field is null, so the other methods depend on it
 * having run.
 */
package com.caltaren.smp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.utils.IsEmpty;

/**
 * Reusable toolbar composed from the toobar layout.
 */
public class CustomIVToolBar extends LinearLayout {

    private TextView mLeftTv, mRightTv;
    private LinearLayout mBackLl;
    private ImageView mLeftIv, mRightIv;
    private TextView mMainTitleTv;
    /**
     * Kept so the back layout can finish the hosting screen; the cast in initComponent requires
     * this context to be an Activity.
     */
    private Context context;

    // Values read from the CustomBackToolbar styleable attributes
    private int leftTvTextSize, rightTvTextSize, leftTvTextColor, rightTvTextColor;
    private String titleString, leftString, rightString;
    private int leftBackground, rightBackground;
    private boolean isBack;

    public CustomIVToolBar(Context context) {
        this(context, null);
    }

    public CustomIVToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.toobar, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBackToolbar);

        // Attribute indices within R.styleable.CustomBackToolbar
        leftTvTextSize = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.text_sp_16));
        rightTvTextSize = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.text_sp_16));
        leftTvTextColor = typedArray.getColor(2, getResources().getColor(R.color.black));
        rightTvTextColor = typedArray.getColor(5, getResources().getColor(R.color.black));
        titleString = typedArray.getString(6);
        leftString = typedArray.getString(0);
        rightString = typedArray.getString(3);
        // R.drawable.zwf serves as the "no icon set" marker: initComponent shows an icon only when
        // the resolved id differs from it.
        leftBackground = typedArray.getResourceId(7, R.drawable.zwf);
        rightBackground = typedArray.getResourceId(8, R.drawable.zwf);
        isBack = typedArray.getBoolean(9, false);
        // Every value has already been copied into fields, so the TypedArray is recycled right
        // away.
        typedArray.recycle();


    }

    /**
     * The same listener goes on both text views and both icons, so it has to tell them apart by
     * the clicked view; the back layout keeps its own finish handler.
     */
    public void addOnClickListener(OnClickListener onClickListener) {
        mLeftTv.setOnClickListener(onClickListener);
        mRightTv.setOnClickListener(onClickListener);
        mRightIv.setOnClickListener(onClickListener);
        mLeftIv.setOnClickListener(onClickListener);
    }

    public LinearLayout getmBackLl() {
        return mBackLl;
    }

    public ImageView getmLeftIv() {
        return mLeftIv;
    }

    public TextView getmLeftTv() {
        return mLeftTv;
    }

    public ImageView getmRightIv() {
        return mRightIv;
    }

    public TextView getmRightTv() {
        // Fetching the right text view also makes it visible, even when no right text attribute
        // was set.
        mRightTv.setVisibility(View.VISIBLE);
        return mRightTv;
    }

    /**
     * Steps run in order and later ones override earlier visibility: if both leftString and a left
     * icon are set, the icon ends up visible and the text gone; if isBack is true, both left views
     * are hidden whatever came before.
     */
    public void initComponent() {
        mBackLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        if (!IsEmpty.string(titleString)) {
            mMainTitleTv.setText(titleString);
        }

        if (!IsEmpty.string(leftString)) {
            mLeftTv.setText(leftString);
            mLeftTv.setTextColor(leftTvTextColor);
            // The size came from getDimensionPixelSize, so it is applied as raw pixels to avoid
            // scaling it a second time.
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTvTextSize);
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftIv.setVisibility(View.GONE);
        }

        if (!IsEmpty.string(rightString)) {
            mRightTv.setText(rightString);
            mRightTv.setTextColor(rightTvTextColor);
            mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTvTextSize);
            mRightTv.setVisibility(View.VISIBLE);
            mRightIv.setVisibility(View.GONE);
        }

        if (leftBackground != R.drawable.zwf) {
            mLeftIv.setImageResource(leftBackground);
            mLeftIv.setVisibility(View.VISIBLE);
            mLeftTv.setVisibility(View.GONE);
        }

        if (rightBackground != R.drawable.zwf) {
            mRightIv.setImageResource(rightBackground);
            mRightIv.setVisibility(View.VISIBLE);
            mRightTv.setVisibility(View.GONE);
        }

        if (isBack) {
            mBackLl.setVisibility(View.VISIBLE);
            mLeftIv.setVisibility(View.GONE);
            mLeftTv.setVisibility(View.GONE);
        } else {
            mBackLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must run before initComponent, which uses every one of these views.
        mLeftTv = findViewById(R.id.tv_toolbar_left);
        mRightTv = findViewById(R.id.tv_toolbar_right);
        mBackLl = findViewById(R.id.ll_toolbar_back);
        mMainTitleTv = findViewById(R.id.toolbar_title_tv);
        mRightIv = findViewById(R.id.iv_toolbar_right);
        mLeftIv = findViewById(R.id.iv_toolbar_left);

        initComponent();
    }

    public void setTvMainTitleText(String mainTitle) {
        mMainTitleTv.setText(mainTitle);
    }

    /**
     * Only the field is replaced; the inflated icon stays in the layout, while later calls such as
     * addOnClickListener act on the new view.
     */
    public void setmLeftIv(ImageView mLeftIv) {
        this.mLeftIv = mLeftIv;
    }
}
