/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.listener.OnRefreshListener),
 * which is not served to this build. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the content down far enough, or autoRefresh() runs. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
