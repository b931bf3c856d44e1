/*
 * Hosts the prescription send screen on top of PrescriptionSendActivity. onCreate fills inherited
 * fields with shared manager instances and four intent extras before the parent's onCreate runs.
 * Setting the layout then fires the OnViewChangedNotifier, whose callback binds the action
 * container and both button clicks and finally calls afterViews. The extras are read again
 * whenever setIntent replaces the intent. The nested IntentBuilder_ writes the same four keys and
 * starts the screen from a Context or a support Fragment.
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
import com.garmelia.api.Case;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionSendActivity_
    extends PrescriptionSendActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String MEDICATION_REQUEST_EXTRA = "medicationRequest";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public final static String PATIENT_CASE_EXTRA = "patientCase";
    public final static String IS_NEW_CASE_EXTRA = "isNewCase";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registerOnViewChangedListener call in
        // init_ attaches to it. The previous notifier is put back once the parent's onCreate is
        // done, and only then is the layout set, which triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_prescription_summary);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's T: a view of another class fails with ClassCastException
        // where the result is assigned, and an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is current (see onCreate); managers and extras are
        // set here, ahead of the parent's onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call re-runs onViewChanged and with it
        // afterViews.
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
    public void onViewChanged(HasViews hasViews) {
        actionContainer = hasViews.internalFindViewById(R.id.prescription_summary_action_container);
        View startOver = hasViews.internalFindViewById(R.id.start_over_btn);
        View submit = hasViews.internalFindViewById(R.id.submit_btn);
        // Each button is null-checked, so a layout lacking one still binds and only that click
        // stays unwired.
        if (startOver!= null) {
            startOver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrescriptionSendActivity_.this.onStartOver();
                }

            }
            );
        }
        if (submit!= null) {
            submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrescriptionSendActivity_.this.onSubmit();
                }

            }
            );
        }
        // Called after the lookups and listeners so afterViews can rely on actionContainer being
        // set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up item is consumed here and routed to onUp; other items fall
        // through to the parent.
        if (android.R.id.home == item.getItemId()) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; an absent key, or a null bundle,
        // leaves the field as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MEDICATION_REQUEST_EXTRA)) {
                medicationRequest = ((MedicationRequest) extras_.getParcelable(MEDICATION_REQUEST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
            if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
                patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
            }
            if (extras_.containsKey(IS_NEW_CASE_EXTRA)) {
                isNewCase = extras_.getBoolean(IS_NEW_CASE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read after the replacement, so getIntent now returns the new intent; keys
        // missing from it keep the values taken from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionSendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult starts from it and the result is delivered to it.
            super(fragment.getActivity(), PrescriptionSendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: a fragment starts with the request code but without lastOptions; an
            // Activity context uses ActivityCompat with the options; any other Context starts
            // without a request code, so no result comes back.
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
            // The cast selects the Parcelable overload of extra, and the key is the one
            // injectExtras_ reads back.
            return ((IntentBuilder_) super.extra(MEDICATION_REQUEST_EXTRA, ((Parcelable) medicationRequest)));
        }

        public IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

        public IntentBuilder_ patientCase(Case patientCase) {
            return ((IntentBuilder_) super.extra(PATIENT_CASE_EXTRA, ((Parcelable) patientCase)));
        }

        public IntentBuilder_ isNewCase(boolean isNewCase) {
            return ((IntentBuilder_) super.extra(IS_NEW_CASE_EXTRA, isNewCase));
        }

    }

}
