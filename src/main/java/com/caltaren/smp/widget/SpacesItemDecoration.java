/*
 * Adds side insets and a bottom gap between items of a vertically oriented RecyclerView that uses
 * a LinearLayoutManager, and optionally paints that gap with a solid colour. getItemOffsets
 * reserves the space and onDraw fills it, both using the same height.
 */
package com.caltaren.smp.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
	
	private boolean hasLast;
    private int left;
    private int right;
    private int height;
    
    protected Drawable mDivider;
    
    public SpacesItemDecoration(int left, int right, int height, int color, boolean hasLast) {
        this.left = left;
        this.right = right;
        this.height = height;
        this.hasLast = hasLast;
        // A color of 0 leaves mDivider null, which makes onDraw return early and keeps only the
        // spacing.
        if(color != 0)
        	mDivider = new ColorDrawable(color);
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The cast needs a LinearLayoutManager; horizontal layouts get no offsets at all.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // The last adapter position gets only the side insets, so no gap follows the final
            // item.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1)
            	outRect.set(left, 0, right, 0);
            // Every other item gets the left and right insets plus a bottom gap of height px.
            else
            	outRect.set(left, 0, right, height);
        }
    }
    
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
		if (null == mDivider || layoutManager.getChildCount() == 0) {
			return;
		}
		final int childCount = parent.getChildCount();
		if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
			// childCount counts attached views, not adapter items, so with hasLast false the last
			// visible child is skipped even when more items follow off screen.
			final int childSize = (hasLast) ? childCount : childCount - 1;
			for (int i = 0; i < childSize; i++) {
				final View child = parent.getChildAt(i);
				final int posLeft = layoutManager.getLeftDecorationWidth(child);
				final int posRight = parent.getWidth() - layoutManager.getRightDecorationWidth(child);
				final int posBottom = child.getBottom();
				// The divider covers the reserved gap from the child's bottom down by height
				// pixels, so posTop holds the lower edge.
				final int posTop = posBottom + height;
				mDivider.setBounds(posLeft, posBottom, posRight, posTop);
				mDivider.draw(c);
			}
		} else {
			return;
		}
	}

}
