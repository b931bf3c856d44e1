/*
 * Connects DirectoryActivity to the AndroidAnnotations runtime. It injects the auth manager and
 * the int mode extra, inflates the layout, binds the web view, shadow, progress container and
 * toolbar title, then runs afterViews. It also sends the toolbar home button to onUp.
 * IntentBuilder_ launches the screen with a mode from a context or a support fragment.
 */
package com.garmelia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DirectoryActivity_ extends DirectoryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String MODE_EXTRA = "mode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers listeners on it, then restores
        // the previous notifier once the base onCreate has run with the auth manager and mode
        // already set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, which binds the
        // views and calls afterViews.
        setContentView(R.layout.activity_directory);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds the views and reruns afterViews, which adds another
        // scroll listener and sets the clients again.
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

    public static DirectoryActivity_.IntentBuilder_ intent(Context context) {
        return new DirectoryActivity_.IntentBuilder_(context);
    }

    public static DirectoryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DirectoryActivity_.IntentBuilder_(fragment);
    }

    /**
     * afterViews dereferences webView, so the layout must contain the web_view id; all four fields
     * are assigned before afterViews is called.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        shadowView = hasViews.internalFindViewById(R.id.scroll_shadow);
        progressContainer = hasViews.internalFindViewById(R.id.progress_container);
        providerDirectoryLabel = ((TextView) hasViews.internalFindViewById(R.id.directory_toolbar_title));
        afterViews();
    }

    /**
     * The home button, which configureActionBar gives a close icon, calls onUp and consumes the
     * event; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without the key, mode keeps its previous value, which is 0 on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)&&extras_.containsKey(MODE_EXTRA)) {
            mode = extras_.getInt(MODE_EXTRA);
        }
    }

    /**
     * A replacement intent updates mode only if it carries the key.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DirectoryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DirectoryActivity_.class);
        }

        /**
         * The fragment must be attached so that getActivity yields the context; the fragment is
         * kept so that results go back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DirectoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The fragment path delivers the result to the fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context falls back to a plain start,
         * and the request code is lost.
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
         * Stored under MODE_EXTRA, which injectExtras_ reads back with getInt.
         */
        public DirectoryActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

    }

}
