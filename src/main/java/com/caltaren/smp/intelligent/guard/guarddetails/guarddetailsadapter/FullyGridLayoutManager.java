package com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout manager for a RecyclerView placed inside a ScrollView. With auto-measure turned off
 * (the callers do that with setAutoMeasureEnabled(false)), it measures every row and asks for the
 * height of the whole grid, so the list shows all its items and the outer ScrollView does the
 * scrolling. With auto-measure on it behaves like a plain GridLayoutManager.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (isAutoMeasureEnabled()) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int spanCount = getSpanCount();
        int cellWidth = Math.max(0, (widthSize - getPaddingLeft() - getPaddingRight()) / spanCount);
        int itemCount = state.getItemCount();
        SpanSizeLookup lookup = getSpanSizeLookup();

        int height = 0;
        int rowHeight = 0;
        int usedSpans = 0;
        int rowWidth = 0;
        int maxRowWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            int spanSize = Math.min(Math.max(1, lookup.getSpanSize(i)), spanCount);
            // An item that no longer fits on the current row starts the next one.
            if (usedSpans + spanSize > spanCount) {
                height += rowHeight;
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
                rowHeight = 0;
                usedSpans = 0;
                rowWidth = 0;
            }
            int[] size = measureItem(recycler, i, cellWidth * spanSize, widthMode == View.MeasureSpec.UNSPECIFIED);
            rowHeight = Math.max(rowHeight, size[1]);
            rowWidth += size[0];
            usedSpans += spanSize;
        }
        height += rowHeight;
        maxRowWidth = Math.max(maxRowWidth, rowWidth);
        height += getPaddingTop() + getPaddingBottom();

        int width = widthMode == View.MeasureSpec.UNSPECIFIED
                ? maxRowWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures one item at the given cell width and returns its width and height, margins and
     * decorations included. The view goes back to the recycler afterwards.
     */
    private int[] measureItem(RecyclerView.Recycler recycler, int position, int cellWidth, boolean freeWidth) {
        int[] size = new int[2];
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return size;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        calculateItemDecorationsForChild(view, mDecorInsets);
        int horizontal = p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right;
        int vertical = p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
        int childWidthSpec = freeWidth
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - horizontal), View.MeasureSpec.EXACTLY);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        size[0] = view.getMeasuredWidth() + horizontal;
        size[1] = view.getMeasuredHeight() + vertical;
        recycler.recycleView(view);
        return size;
    }

    private final android.graphics.Rect mDecorInsets = new android.graphics.Rect();
}
