package com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports when the user scrolls onto its top or bottom edge. The details screens
 * use these edges to start a pull-to-refresh (top) or a load-more (bottom) on the surrounding
 * SmartRefreshLayout, because the picture grid inside has its own scrolling turned off.
 * Each edge is reported once per arrival: it is reported again only after the view has left it.
 */
public class ObservableScrollView extends ScrollView {

    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    /**
     * The content is measured without a height hint (UNSPECIFIED, size 0), as ScrollView does for apps
     * of before Android 6: the picture grid inside (a RecyclerView of wrap_content height) then lays out
     * all its rows instead of only as many as fill the height left on the screen.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = t <= 0;
        boolean bottom = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The content is at its end when the visible window reaches the child's bottom.
            bottom = t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight();
        }
        boolean arrivedTop = top && !isScrolledToTop;
        boolean arrivedBottom = bottom && !isScrolledToBottom;
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
        if (mSmartScrollChangedListener == null) {
            return;
        }
        if (arrivedTop) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else if (arrivedBottom) {
            mSmartScrollChangedListener.onScrolledToBottom();
        }
    }
}
