package com.garmelia.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard appears or goes: the visible part of the window is then more than
 * a quarter shorter than the root view. Called only on a change.
 */
public abstract class KeyboardShownListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private boolean shown;

    public KeyboardShownListener(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int fullHeight = rootView.getRootView().getHeight();
        boolean nowShown = fullHeight - visible.height() > fullHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            onKeyboardShownChange(shown);
        }
    }

    protected abstract void onKeyboardShownChange(boolean shown);
}
