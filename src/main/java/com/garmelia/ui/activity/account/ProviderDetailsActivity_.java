/*
 * Extends ProviderDetailsActivity with view binding, reading of intent extras and a typed
 * launcher. In onCreate, init_ runs while this activity's notifier is the current one, so the
 * activity registers as its listener. init_ also fetches authManager and copies the provider out
 * of the intent, and then the base onCreate runs and the content layout is set. Each
 * setContentView overload then notifies, which triggers onViewChanged: it looks up the toolbar and
 * stub views, attaches the cancel and save handlers, and finally calls afterViews. Callers start
 * the screen with intent(...).provider(p), which stores the provider under the same "provider" key
 * that injectExtras_ reads.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProviderDetailsActivity_ extends ProviderDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; listeners registered while it is the current static
     * notifier are called each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String PROVIDER_EXTRA = "provider";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, so that registerOnViewChangedListener
        // attaches to it; the previous notifier is put back right after. Injection happens before
        // super.onCreate, so authManager and provider are already set while the base onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate, so this call fires onViewChanged; view fields and
        // afterViews are only ready from this point.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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
        // Every overload notifies after the base call, so a view set by any route rebinds the
        // fields and reruns afterViews.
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

    public static ProviderDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new ProviderDetailsActivity_.IntentBuilder_(context);
    }

    public static ProviderDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProviderDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the two button blocks below check
        // for null and skip an absent button.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        {
            View view = hasViews.internalFindViewById(R.id.cancel_btn);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProviderDetailsActivity_.this.onCancel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.save_btn);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProviderDetailsActivity_.this.onSave();
                    }

                }
                );
            }
        }
        // Called last so afterViews can rely on every field and click handler bound above.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The toolbar home button is consumed here and routed to onUp; other items go to the
            // base handler.
            if (item.getItemId() == android.R.id.home) {
                onUp();
                return true;
            }
            return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "provider" key, provider keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey("provider")) {
                provider = ((Provider) extras_.getParcelable("provider"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that provider follows the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProviderDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ProviderDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), ProviderDetailsActivity_.class);
            this.fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is given, it receives the result itself. Otherwise an Activity
            // context starts for result with any stored options, and any other Context can only
            // start the activity, so requestCode is dropped and no result comes back.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ProviderDetailsActivity_.IntentBuilder_ provider(Provider provider) {
            // The cast selects the Parcelable overload of extra; injectExtras_ reads the value
            // back with getParcelable under the same key.
            return ((ProviderDetailsActivity_.IntentBuilder_) super.extra("provider", (Parcelable) provider));
        }

    }

}
