/*
 * Forwards each click to openVideoActivity on the object given at construction, cast to
 * BrandVideoFragment on every click, so an object of another type fails only when the view is
 * clicked.
 */
package com.caltaren.smp.video.store;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BrandVideoClickListener implements View.OnClickListener {
    private final /* synthetic */ Object fragment;

    private final /* synthetic */ void handleClick(View view) {
        ((BrandVideoFragment) this.fragment).openVideoActivity(view);
    }

    public /* synthetic */ BrandVideoClickListener(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        handleClick(view);
    }
}
