/*
 * Shows one of three web pages in a WebView inside a modal screen, picked by the int mode.
 * afterViews sets up the WebView and hooks a progress overlay to the start and end of each page
 * load. It then looks up mode in URL_MAP and loads that address, and an unknown mode throws before
 * anything loads. Links with an http, https or file scheme are loaded in the same WebView.
 */
package com.garmelia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmelia.R;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

public class HelpScreenActivity extends ModalDialogActivity {
    public static final int MODE_TERMS_OF_SERVICES = 0;
    public static final int MODE_PRIVACY_POLICY = 1;
    public static final int MODE_FAQ = 2;


    /**
     * Keys are the MODE_ constants. A mode that was never set is 0, which maps to the terms page.
     */
    public static final SparseArray<String> URL_MAP = new SparseArray<>();

    static {
        URL_MAP.put(MODE_TERMS_OF_SERVICES, "https://www.company.example/tos");
        URL_MAP.put(MODE_PRIVACY_POLICY, "https://www.company.example/privacy");
        URL_MAP.put(MODE_FAQ,"https://help.company.example/");
    }

    WebView webView;

    View shadowView;

    View progressContainer;

    /**
     * Must hold a key of URL_MAP by the time afterViews runs.
     */
    int mode;

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void afterViews() {
        super.afterViews();

        // Keeps the overlay at 40% opacity, so the page under it stays partly visible while
        // loading.
        progressContainer.setAlpha(0.4f);

        webView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(webView, shadowView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http, https and file links this loads the URL itself and returns true.
                // Returning false lets the WebView handle any other scheme in its own way.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
                        || url.startsWith("file://")) {
                    view.loadUrl(url);
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AndroidUtils.show2(progressContainer);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AndroidUtils.hide(progressContainer);
            }
        });

        String url = URL_MAP.get(mode);
        // For example, mode 5 has no entry, so get returns null and the screen fails with
        // IllegalArgumentException.
        if (url == null) {
            throw new IllegalArgumentException("Wrong mode " + mode);
        }

        // The overlay is shown before loadUrl, so it is up from the first request. onPageFinished
        // hides it again.
        AndroidUtils.show2(progressContainer);
        webView.loadUrl(url);
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }
}
