/*
 * Stand-in for SmartRefreshLayout 1.0.x
 * (com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener), which is not served to this
 * build. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.listener;

/** Both pull-to-refresh and load-more. */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
