/*
 * Hosts the prescription summary screen on top of PrescriptionSummaryActivity. onCreate injects
 * the auth manager and the medicationRequest and selectedProvider extras before the parent's
 * onCreate. Setting the layout then fires the view-changed callback, which only calls afterViews.
 * Extras are read again when setIntent replaces the intent, and the nested IntentBuilder_ writes
 * the same two keys and starts the screen from a Context or a support Fragment.
 */
package com.garmelia.ui.activity.prescription;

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

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionSummaryActivity_
    extends PrescriptionSummaryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String MEDICATION_REQUEST_EXTRA = "medicationRequest";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is made current so the registration in init_ lands on it, and the
        // previous one is restored before the layout is set. setContentView then triggers
        // onViewChanged and afterViews, which reads medicationRequest, so the extras must already
        // be injected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_prescription_summary);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's T; a mismatched view class fails where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        authManager = AuthManager_.getInstance_(this);
        // Extras are injected here, ahead of the parent's onCreate and of afterViews.
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every setContentView call runs afterViews again, and
        // afterViews builds a fresh adapter.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up, which shows the close icon set in configureActionBar, is consumed and routed to
        // onUp.
        if (android.R.id.home == item.getItemId()) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A key missing from the extras, or a null bundle, leaves the matching field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MEDICATION_REQUEST_EXTRA)) {
                medicationRequest = ((MedicationRequest) extras_.getParcelable(MEDICATION_REQUEST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keys absent from the new intent keep the values read from the previous one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionSummaryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context; the fragment is kept so startForResult
            // starts from it and the result reaches it.
            super(fragment.getActivity(), PrescriptionSummaryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment route drops lastOptions, and an Activity context passes them with the
            // request code. Any other Context starts the screen without a request code, so no
            // result is returned.
            if (fragmentSupport_!= null) {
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

        public IntentBuilder_ medicationRequest(MedicationRequest medicationRequest) {
            // Casting picks the Parcelable extra overload; the key matches the one injectExtras_
            // reads.
            return ((IntentBuilder_) super.extra(MEDICATION_REQUEST_EXTRA, ((Parcelable) medicationRequest)));
        }

        public IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

    }

}
