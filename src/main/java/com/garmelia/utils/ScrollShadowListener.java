package com.garmelia.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the shadow view while the scrolling view is scrolled away from its top, and hides it at
 * the top. Works as a view tree scroll listener and as a RecyclerView scroll listener.
 */
public class ScrollShadowListener extends RecyclerView.OnScrollListener
        implements ViewTreeObserver.OnScrollChangedListener {

    private final View scrollingView;
    private final View shadowView;

    public ScrollShadowListener(View scrollingView, View shadowView) {
        this.scrollingView = scrollingView;
        this.shadowView = shadowView;
        update();
    }

    @Override
    public void onScrollChanged() {
        update();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        update();
    }

    private void update() {
        shadowView.setVisibility(scrollingView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
    }
}
