/*
 * Shows one education article as a styled HTML page in a WebView inside a modal screen. After the
 * views are bound, afterViews sets up the WebView with JavaScript, a bridge object named
 * "Activity" and console logging, then calls loadDetails. loadDetails fetches the full content by
 * document id and, on the main thread, stores it and calls bindData. bindData fills an HTML asset
 * template and passes the page to setWebViewContent. Back presses are handed to the page's own
 * onBackPressed script, and the page calls back through jsBackPressed to close the screen and
 * through jsHideProgress to end the spinner.
 */
package com.garmelia.ui.activity.content;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garmelia.R;
import com.garmelia.api.EducationContent;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.utils.ScrollShadowListener;
import com.google.common.io.CharStreams;

import org.apache.commons.lang3.text.StrBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import rx.android.schedulers.AndroidSchedulers;

public class EducationContentActivity extends ModalDialogActivity {
    private static final String TAG = "EducationContentA";
    /**
     * At first this is the item passed in, and only its document id is read. After a successful
     * fetch it is replaced by the full content that bindData renders.
     */
    EducationContent educationContent;
    WebView webView;
    View shadowView;
    ApiManager apiManager;
    TimeFormatter timeFormatter;

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void configureActionBar(ActionBar supportActionBar) {
        super.configureActionBar(supportActionBar);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    /**
     * Needs webView and shadowView to be assigned before it runs, because every step here uses
     * them.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void afterViews() {
        super.afterViews();

        // Remote debugging of the page is for debuggable builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Shows or hides the shadow view as the page scrolls.
        webView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(webView, shadowView));

        //configure webview
        webView.getSettings().setJavaScriptEnabled(true);
        // Bind JS CallBack
        webView.addJavascriptInterface(this, "Activity");
        // A transparent background lets the screen behind show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // On API level 15 or lower the WebView draws in software. jsHideProgress also delays the
        // spinner there.
        if (isSandwich()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Disables the cache so that asset or page changes are not served stale on the next open.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                // Every console message from the page is logged at error level. Returning true
                // marks the message as handled.
                Log.e(TAG, msg.message() + " -- From line "
                        + msg.lineNumber() + " of "
                        + msg.sourceId());
                return true;
            }
        });
        loadDetails();
    }

    /**
     * The spinner shown here stays up until the page calls jsHideProgress. If ifNotProcessError
     * rejects the response, bindData is never called and the spinner stays.
     */
    private void loadDetails() {
        showProgress();


        apiManager.educationContentDetails(educationContent.getDocumentId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, false)) {
                        educationContent = response.getEducationContent();
                        bindData();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no WebView the default back behaviour applies. Otherwise the page decides, and the
        // screen only closes once the page calls jsBackPressed.
        if (webView == null) {
            super.onBackPressed();
        } else {
            webView.loadUrl("javascript:onBackPressed()");
        }
    }

    /**
     * On API level 15 or lower the spinner is hidden after a delay of 2000 ms instead of at once.
     */
    @JavascriptInterface
    public void jsHideProgress() {
        if (isSandwich()) {
            webView.postDelayed(this::hideProgress, 2000);
        } else {
            hideProgress();
        }
    }

    @JavascriptInterface
    public void jsBackPressed() {
        // Calls the superclass directly, not this class's onBackPressed, which would send the
        // press back into the page in an endless loop.
        super.onBackPressed();
    }

    @JavascriptInterface
    public boolean isSandwich() {
        // Also exposed to the page so its script can apply the same API level 15 split.
        return Build.VERSION.SDK_INT <= 15;
    }

    void bindData() {
        // With null content nothing is loaded.
        if (educationContent != null) {
            String htmlTemplate = "";
            String extension = "";
            // If either asset fails to read, its string stays empty. An empty template yields an
            // empty page.
            try {
                htmlTemplate = CharStreams.toString(new InputStreamReader(getResources().getAssets().open("html/education_content.html"), Charset.defaultCharset()));
                extension = CharStreams.toString(new InputStreamReader(getResources().getAssets().open("html/education_content_ext.html"), Charset.defaultCharset()));
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // fill the placeholders of the html template
            final StrBuilder stringSubstitutor = new StrBuilder(htmlTemplate);
            final String title = educationContent.getTitle();
            // The title is HTML-encoded so that markup characters in it show as plain text.
            stringSubstitutor.replaceAll("<!-- title -->", title == null ? null : TextUtils.htmlEncode(title));
            // On API level 15 or lower the extension placeholder is left in the page unfilled.
            if (!isSandwich()) {
                stringSubstitutor.replaceAll("<!-- extension -->", extension);
            }
            String legalContentString = "";
            if (educationContent.getUpdateDate() != null) {
                legalContentString = getString(R.string.education_content_legal_updated, timeFormatter.formatUserDob(educationContent.getUpdateDate())) ;
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            legalContentString += getString(R.string.education_content_legal_copyright, calendar.get(Calendar.YEAR));
            stringSubstitutor.replaceAll("<!-- legal -->", legalContentString);
            // The body is already HTML, so it is inserted without encoding.
            stringSubstitutor.replaceAll("<!-- bodyContent -->", educationContent.getHTML());
            setWebViewContent(stringSubstitutor.toString());
        }
    }

    void setWebViewContent(String htmlTemplate) {
        // The asset base URL makes relative links in the template resolve to files under the app's
        // assets.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlTemplate, "text/html", "UTF-8", null);
    }

    /**
     * Writes the page to education_content.html in the public Downloads folder. A failed write is
     * only logged.
     */
    private void saveData(String htmlTemplate) {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, "education_content.html");
        try {
            PrintWriter printWriter = new PrintWriter(new FileOutputStream(file));
            printWriter.write(htmlTemplate);
            printWriter.close();
        } catch (IOException e) {
            Log.e("SAVE DATA", "Could not write file " + e.getMessage());
        }
    }

}
