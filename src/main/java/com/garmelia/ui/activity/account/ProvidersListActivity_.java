/*
 * Extends ProvidersListActivity with resource loading, reading of intent extras, view binding and
 * a typed launcher. In onCreate, init_ runs while this activity's notifier is current, so the
 * activity registers as its listener. init_ also reads the selection-mode title size and toolbar
 * padding from resources, fetches authManager, and copies mode, nextIntent and titleResId out of
 * the intent, all before the base onCreate. Setting the content layout triggers onViewChanged,
 * which binds the toolbar and stub views, wires cancel and save, then calls afterViews.
 * IntentBuilder_ writes the extras under the same keys that injectExtras_ reads.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProvidersListActivity_ extends ProvidersListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder setters and injectExtras_; changing one side alone
     * would make the value silently go missing.
     */
    public final static String MODE_EXTRA = "mode";
    public final static String NEXT_INTENT_EXTRA = "nextIntent";
    public final static String TITLE_RES_ID_EXTRA = "titleResId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ only reaches this activity's notifier while it is current, so the
        // swap brackets init_ and the base onCreate, and the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate, so onViewChanged and afterViews run here, after every
        // field from init_ is filled.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension keeps the fractional pixel size that is later applied with COMPLEX_UNIT_PX,
        // while the padding is converted to whole pixels by getDimensionPixelSize.
        selectionTitleTextSize = resources_.getDimension(R.dimen.providerListTitleTextSize);
        toolbarPaddingRightSelection = resources_.getDimensionPixelSize(R.dimen.toolbar_padding_right);
        authManager = AuthManager_.getInstance_(this);
        // Extras are read before super.onCreate, so mode, nextIntent and titleResId are already
        // set while the base onCreate runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so any route to a content view rebinds the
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

    public static ProvidersListActivity_.IntentBuilder_ intent(Context context) {
        return new ProvidersListActivity_.IntentBuilder_(context);
    }

    public static ProvidersListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProvidersListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave their fields null; the button blocks below check for null and skip an
        // absent button.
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
                        ProvidersListActivity_.this.onCancel();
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
                        ProvidersListActivity_.this.onSave();
                    }

                }
                );
            }
        }
        // The last step, so afterViews sees every bound view and handler.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The home button goes to onUp and is consumed; every other item uses the base
            // handling.
            if (item.getItemId() == android.R.id.home) {
                onUp();
                return true;
            }
            return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each value is overwritten only when its key is present. On a fresh instance, absent
            // keys leave mode at 0 (MODE_SHOW), nextIntent null and titleResId 0.
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(NEXT_INTENT_EXTRA)) {
                // The nested Intent is read back as a Parcelable; onProviderClick later adds the
                // provider id to it and starts it.
                nextIntent = ((Intent) extras_.getParcelable(NEXT_INTENT_EXTRA));
            }
            if (extras_.containsKey(TITLE_RES_ID_EXTRA)) {
                titleResId = extras_.getInt(TITLE_RES_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads mode, nextIntent and titleResId from the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProvidersListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ProvidersListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), ProvidersListActivity_.class);
            this.fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is given, it receives the result. An Activity context starts for
            // result with any stored options, and any other Context just starts the activity,
            // dropping requestCode.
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

        /**
         * Pass MODE_SHOW or MODE_SELECT; MODE_SELECT also needs nextIntent so that a tap has a
         * screen to open.
         */
        public ProvidersListActivity_.IntentBuilder_ mode(int mode) {
            return ((ProvidersListActivity_.IntentBuilder_) super.extra(MODE_EXTRA, mode));
        }

        public ProvidersListActivity_.IntentBuilder_ nextIntent(Intent nextIntent) {
            return ((ProvidersListActivity_.IntentBuilder_) super.extra(NEXT_INTENT_EXTRA, nextIntent));
        }

        /**
         * 0 means no custom title, and the selection title then falls back to the default.
         */
        public ProvidersListActivity_.IntentBuilder_ titleResId(int titleResId) {
            return ((ProvidersListActivity_.IntentBuilder_) super.extra(TITLE_RES_ID_EXTRA, titleResId));
        }

    }

}
