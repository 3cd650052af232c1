/*
 * Detects when a horizontally scrolled RecyclerView settles at its final item after moving
 * forward, then asks the subclass to load more through onLoadMore. onScrolled records the
 * direction of the latest movement, and onScrollStateChanged checks that direction once scrolling
 * stops.
 */
package com.caltaren.smp.apply;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingToLeft = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 当不滚动时
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only the idle state is checked. For example, with 20 items the last fully visible
        // position must be 19, and the latest movement must have had dx above zero.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的item位置
            int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = manager.getItemCount();
            // 判断是否滚动到底部，并且是向左滚动
            if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingToLeft) {
                //加载更多功能的代码
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Each scroll callback overwrites the flag, so only the final movement before idle counts.
        isSlidingToLeft = dx > 0;
    }

    public abstract void onLoadMore();
}
