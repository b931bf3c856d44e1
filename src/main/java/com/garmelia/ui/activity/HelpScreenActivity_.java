/*
 * Concrete HelpScreenActivity that does the wiring. It reads the mode extra from the launch intent
 * and injects authManager. Once a layout is set, it finds the WebView, shadow and progress views
 * and then runs afterViews. onCreate registers the view listener before super.onCreate and sets
 * the layout afterwards, because setContentView is what starts view binding. IntentBuilder_ lets
 * callers launch the screen with a chosen mode from a Context or a support Fragment.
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

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpScreenActivity_ extends HelpScreenActivity implements HasViews, OnViewChangedListener {

    public static final String MODE_EXTRA = "mode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so registerOnViewChangedListener in init_
        // attaches to it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView below, which notifies onViewChanged.
        // Views are therefore bound, and afterViews runs, only after all of super.onCreate has
        // finished.
        setContentView(R.layout.activity_help_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends by notifying listeners, so every call rebinds the
        // views and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the layout. A missing view comes back null, and afterViews then
        // fails when it uses it.
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        shadowView = hasViews.internalFindViewById(R.id.scroll_shadow);
        progressContainer = hasViews.internalFindViewById(R.id.progress_container);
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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no mode key, mode keeps its current value, which is 0 on a first
        // launch.
        if (extras_ != null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so mode follows the new intent. The page that is already loaded is
        // not reloaded here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Usage example: intent(context).mode(HelpScreenActivity.MODE_FAQ).start() opens the FAQ page.
     */
    public static HelpScreenActivity_.IntentBuilder_ intent(Context context) {
        return new HelpScreenActivity_.IntentBuilder_(context);
    }

    public static HelpScreenActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HelpScreenActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HelpScreenActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpScreenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpScreenActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch sends the result back to that fragment. An Activity context uses
            // startActivityForResult with any stored options. Any other context can only start the
            // activity plainly, so requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public HelpScreenActivity_.IntentBuilder_ mode(int mode) {
            // Stores the value under MODE_EXTRA, the key that injectExtras_ reads back.
            return super.extra(MODE_EXTRA, mode);
        }

    }

}
