/*
 * Concrete subclass that wires EducationContentActivity into place. It injects the managers and
 * the content extra, binds the views once the layout is set, and moves some calls onto the right
 * thread. The order in onCreate is init_, then super.onCreate, then setContentView. setContentView
 * fires onViewChanged, which assigns the views and then calls afterViews. bindData runs on a
 * background executor, while setWebViewContent and the two JavaScript callbacks are posted to the
 * UI thread. IntentBuilder_ builds the start intent that carries the content extra.
 */
package com.garmelia.ui.activity.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garmelia.R;
import com.garmelia.api.EducationContent;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EducationContentActivity_
        extends EducationContentActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Must match the literal key used by IntentBuilder_.educationContent.
     */
    public static final String EDUCATION_CONTENT_EXTRA = "educationContent";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in around init_ and super.onCreate, so the listener
        // registered in init_ lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the fields and extras are set, because the view-changed callback it triggers
        // ends in afterViews, which calls loadDetails.
        setContentView(R.layout.activity_education_content);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Fills the manager fields and the content extra before any view code runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        timeFormatter = TimeFormatter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies the listener so the view fields are reassigned
     * whenever the layout changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // These ids must exist in the layout, or webView and shadowView stay null when afterViews
        // uses them.
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        shadowView = hasViews.internalFindViewById(R.id.scroll_shadow);
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no extras, or no content key, educationContent keeps whatever value it already had.
     */
    private void injectExtras_() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey(EDUCATION_CONTENT_EXTRA)) {
                educationContent = ((EducationContent) args_.getParcelable(EDUCATION_CONTENT_EXTRA));
            }
        }
    }

    /**
     * A new intent replaces the stored content item, but the page is not reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Bridge calls from the page arrive on a WebView thread, not the UI thread, so the view work
     * is posted to the UI thread.
     */
    @Override
    @JavascriptInterface
    public void jsHideProgress() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.jsHideProgress();
            }
        }, 0);
    }

    @Override
    @JavascriptInterface
    public void jsBackPressed() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.jsBackPressed();
            }
        }, 0);
    }

    /**
     * bindData calls this from a background thread, and the WebView may only be touched on the UI
     * thread.
     */
    @Override
    void setWebViewContent(final String htmlTemplate) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.setWebViewContent(htmlTemplate);
            }
        }, 0);
    }

    /**
     * Reading the assets and building the page happen off the main thread. Any throwable is passed
     * to the default uncaught handler so that it is not lost inside the executor.
     */
    @Override
    void bindData() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    EducationContentActivity_.super.bindData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<EducationContentActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor. When present, startForResult starts the screen
         * from the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EducationContentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EducationContentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment gets the result delivered to itself. An Activity context starts the screen
         * for a result with the stored options. Any other context just starts it, with no result
         * and no options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the item under the same key that injectExtras_ reads.
         */
        public EducationContentActivity_.IntentBuilder_ educationContent(EducationContent educationContent) {
            return ((EducationContentActivity_.IntentBuilder_) super.extra("educationContent", ((android.os.Parcelable) educationContent)));
        }

    }

}
