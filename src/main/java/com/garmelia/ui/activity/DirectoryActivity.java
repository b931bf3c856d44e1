/*
 * Modal screen that shows web content in a WebView with JavaScript on, a progress view while pages
 * load, and a scroll shadow. The WebView client takes over every link: geo: and tel: links go to
 * another app when one can handle them, and any other URL is loaded into the same WebView.
 */
package com.garmelia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.ui.widget.Typeface;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

public class DirectoryActivity extends ModalDialogActivity {

    // INPUT
    int mode;

    WebView webView;
    View shadowView;
    View progressContainer;
    TextView providerDirectoryLabel;

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {

        super.configureActionBar(actionBar);

        // Replaces the up arrow with a close icon and sets the toolbar title's font;
        // providerDirectoryLabel must already be bound.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
        providerDirectoryLabel.setTypeface(Typeface.TRADE_GOTHIC_LT_BD2.getTypeface(DirectoryActivity.this), android.graphics.Typeface.NORMAL);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void afterViews() {

        // Color 0 is fully transparent, so whatever lies behind the WebView shows through until
        // the page paints.
        webView.setBackgroundColor(0);

        super.afterViews();

        // Scroll changes anywhere in the view tree are passed to a listener that holds both the
        // WebView and shadowView.
        webView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(webView, shadowView));

        // Scripts may open windows without a user gesture; the WebChromeClient set at the end
        // receives the browser UI calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress view is visible from each page start until that page finishes.
                AndroidUtils.show(progressContainer);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                AndroidUtils.hide(progressContainer);

            }

            // Every branch returns true, so the WebView never navigates on its own and ordinary
            // links reach it only through the explicit loadUrl. A map or dial intent starts only
            // if resolveActivity finds a handler; otherwise the click does nothing. ACTION_DIAL
            // opens the dialer with a number such as tel:5550100 filled in, without placing the
            // call.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Matches "geo:" or "tel:" only as the scheme at the start of the URL.
                if (url.startsWith("geo:")) {
                    // e.g. : "geo:0,0?q=1600 Amphitheatre+Parkway,+CA"
                    Uri gmmIntentUri = Uri.parse(url);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setData(gmmIntentUri);
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                } else if (url.startsWith("tel:")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    if (callIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(callIntent);
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }


        });

        webView.setWebChromeClient(new WebChromeClient());

    }

}
