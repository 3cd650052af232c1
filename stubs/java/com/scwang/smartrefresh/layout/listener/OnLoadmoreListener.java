/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.listener.OnLoadmoreListener),
 * which is not served to this build. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls up past the end of the content, or autoLoadmore() runs. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
