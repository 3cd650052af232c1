package com.caltaren.smp.apply.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView move a whole page (its own width) at a time, like a
 * ViewPager, and reports the page shown once the list settles on it.
 */
public class PagingScrollHelper {

    /**
     * Told the index of the page the list has settled on, counting from 0.
     */
    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    /**
     * Horizontal scroll position in pixels, summed from onScrolled.
     */
    private int mOffsetX;
    /**
     * Scroll position when the current drag began.
     */
    private int mStartX;
    private int mLastPage = -1;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mStartX = mOffsetX;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = recyclerView.getWidth();
                if (width == 0) {
                    return;
                }
                // A drag released without a fling settles on the nearest page.
                int page = Math.round((float) mOffsetX / width);
                int distance = page * width - mOffsetX;
                if (distance != 0) {
                    recyclerView.smoothScrollBy(distance, 0);
                } else if (page != mLastPage) {
                    mLastPage = page;
                    if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageChange(page);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mOffsetX += dx;
        }
    };

    private final RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int width = mRecyclerView.getWidth();
            if (width == 0) {
                return false;
            }
            // A fling moves one page from the page the drag started on, in the fling's direction.
            int page = mStartX / width;
            if (velocityX > 0) {
                page++;
            } else if (velocityX < 0 && mStartX % width == 0) {
                page--;
            }
            int lastPage = Math.max(0, (mRecyclerView.computeHorizontalScrollRange() - 1) / width);
            page = Math.max(0, Math.min(page, lastPage));
            mRecyclerView.smoothScrollBy(page * width - mOffsetX, 0);
            return true;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        // A new layout manager or adapter starts again at the first page.
        mOffsetX = 0;
        mStartX = 0;
        mLastPage = 0;
        recyclerView.addOnScrollListener(mScrollListener);
        recyclerView.setOnFlingListener(mFlingListener);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }
}
