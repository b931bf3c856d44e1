/*
 * Concrete case-choice activity. It reads the patient, provider, isMedication and request extras
 * into inherited fields, inflates the case-list layout, binds its views to base-class fields, and
 * hooks the action button. onCreate installs its own view-change notifier while init_ registers
 * this activity, then restores the previous one. Setting the content view then fires
 * onViewChanged, which ends with afterViews. The nested builder writes the same four extras and
 * starts this screen, preferring a fragment, then an activity, for the result.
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
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionChooseCaseActivity_ extends PrescriptionChooseCaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ so that the listener registration lands on
        // onViewChangedNotifier_, and it is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The auth manager and extras are set before super.onCreate, so they are already available
        // while it runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This layout supplies every id looked up in onViewChanged; an id missing from it leaves
        // that field null.
        setContentView(R.layout.activity_choose_case);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: a wrong requested type fails at the caller's use of the
        // result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content changes, so onViewChanged, including
        // afterViews, runs again on every later setContentView.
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

    /**
     * These literal keys are duplicated in injectExtras_ and the builder, so a renamed key must
     * change in all three places.
     */
    public static final String PATIENT_EXTRA = "patient";
    public static final String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public static final String IS_MEDICATION_EXTRA = "isMedication";
    public static final String MEDICATION_REQUEST_EXTRA = "medicationRequest";

    public static PrescriptionChooseCaseActivity_.IntentBuilder_ intent(Context context) {
        return new PrescriptionChooseCaseActivity_.IntentBuilder_(context);
    }

    public static PrescriptionChooseCaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrescriptionChooseCaseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All the view fields are assigned before afterViews, so the base screen can use them
        // there. Only actionButton is null-checked before use in this method.
        mainContainer = hasViews.internalFindViewById(R.id.main_container);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_title));
        newCaseItemView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_item));
        containerView = hasViews.internalFindViewById(R.id.choose_case_list);
        actionContainer = hasViews.internalFindViewById(R.id.choose_case_action_container);
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.action_btn));
        shadowTopView = hasViews.internalFindViewById(R.id.choose_case_shadow_top);
        shadowBottomView = hasViews.internalFindViewById(R.id.choose_case_shadow_bottom);
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click goes to the no-argument onActionButton inherited from the base
                    // screen.
                    PrescriptionChooseCaseActivity_.this.onActionButton();
                }

            }
            );
        }
        // afterViews runs last, once every view field and the click listener are in place.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onUp();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys that are present overwrite their fields. isMedication keeps false on first
        // creation when absent, and its previous value after setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("patient")) {
                patient = ((Patient) extras_.getParcelable("patient"));
            }
            if (extras_.containsKey("selectedProvider")) {
                selectedProvider = ((Provider) extras_.getParcelable("selectedProvider"));
            }
            if (extras_.containsKey("isMedication")) {
                isMedication = extras_.getBoolean("isMedication");
            }
            if (extras_.containsKey("medicationRequest")) {
                medicationRequest = ((MedicationRequest) extras_.getParcelable("medicationRequest"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The intent is replaced first so that injectExtras_ reads the new extras.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrescriptionChooseCaseActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionChooseCaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescriptionChooseCaseActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment gets the result in that fragment. An activity context
            // starts for a result with any options. Any other context starts plainly, so
            // onActivityResult is never reached.
            if (fragment_!= null) {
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

        public PrescriptionChooseCaseActivity_.IntentBuilder_ patient(Patient patient) {
            // Each setter casts back to this builder type so that calls can be chained before
            // startForResult.
            return ((PrescriptionChooseCaseActivity_.IntentBuilder_) super.extra("patient", ((Parcelable) patient)));
        }

        public PrescriptionChooseCaseActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((PrescriptionChooseCaseActivity_.IntentBuilder_) super.extra("selectedProvider", ((Parcelable) selectedProvider)));
        }

        public PrescriptionChooseCaseActivity_.IntentBuilder_ isMedication(boolean isMedication) {
            return ((PrescriptionChooseCaseActivity_.IntentBuilder_) super.extra("isMedication", isMedication));
        }

        public PrescriptionChooseCaseActivity_.IntentBuilder_ medicationRequest(MedicationRequest medicationRequest) {
            return ((PrescriptionChooseCaseActivity_.IntentBuilder_) super.extra("medicationRequest", ((Parcelable) medicationRequest)));
        }

    }

}
