/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which
 * is not served to this build. Written from the app's calls only; not the original library.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh listener gets back: the layout, to end the refresh or load it started.
 */
public interface RefreshLayout {

    /** Ends a pull-to-refresh as successful. */
    RefreshLayout finishRefresh();

    /** Ends a pull-to-refresh, telling whether it succeeded. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load-more. */
    RefreshLayout finishLoadmore();

    boolean isRefreshing();
}
