package com.caltaren.smp.data.base;

import android.support.v4.app.Fragment;

/**
 * A page fragment that loads its data only when it is shown in its pager. isVisible follows the
 * pager's user-visible hint; each time the page becomes visible, lazyLoad() runs. Subclasses keep
 * their own "view is ready" flag and check both in lazyLoad().
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
