/*
 * Concrete drug-name activity. It reads the patient, case and provider extras into inherited
 * fields, inflates the shared text layout with this step's toolbar, binds the input and next
 * button, and reports every text change to onTextInput. onCreate installs its own view-change
 * notifier while init_ registers this activity, then restores the previous one. Setting the
 * content view then fires onViewChanged, ending with afterViews. The nested builder writes the
 * same three extras and starts this screen for a result.
 */
package com.garmelia.ui.activity.prescription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionNameActivity_ extends PrescriptionNameActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ so that the listener registration lands on
        // onViewChangedNotifier_, and it is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // authManager must be set here, before nextStep reads the user id from it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The text layout is shared with other text steps; this step's toolbar comes from
        // getToolbarLayoutId.
        setContentView(R.layout.activity_prescription_text);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: a wrong requested type fails where the caller uses the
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
        // Each overload notifies after the content changes, so every setContentView re-runs
        // onViewChanged and afterViews.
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
     * These keys are repeated as literals in injectExtras_ and the builder, so a renamed key must
     * change in all three places.
     */
    public static final String PATIENT_EXTRA = "patient";
    public static final String PATIENT_CASE_EXTRA = "patientCase";
    public static final String SELECTED_PROVIDER_EXTRA = "selectedProvider";

    public static PrescriptionNameActivity_.IntentBuilder_ intent(Context context) {
        return new PrescriptionNameActivity_.IntentBuilder_(context);
    }

    public static PrescriptionNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrescriptionNameActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields are bound before any listener or afterViews, so base code can rely on them
        // there. A missing id leaves its field null.
        toolbarStubView = ((ViewStub) hasViews.internalFindViewById(R.id.toolbar_stub));
        messageEditText = ((EditText) hasViews.internalFindViewById(R.id.prescription_text_message_fld));
        shadowView = hasViews.internalFindViewById(R.id.prescription_text_shadow);
        actionContainer = hasViews.internalFindViewById(R.id.prescription_text_action_container);
        nextButton = ((TextView) hasViews.internalFindViewById(R.id.next_btn));
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // onNext is inherited and ends in nextStep in the parent class, where the name
                    // is read.
                    PrescriptionNameActivity_.this.onNext();
                }

            }
            );
        }
        // The same input field is looked up again as a TextView just to attach the watcher. Only
        // onTextChanged acts, calling onTextInput on every edit; the other two callbacks are
        // empty.
        TextView messageEditText = ((TextView) hasViews.internalFindViewById(R.id.prescription_text_message_fld));
        if (messageEditText != null) {
            messageEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    PrescriptionNameActivity_.this.onTextInput();
                }

            });
        }
        // afterViews runs only after the fields and both listeners are set.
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
        // A missing key leaves its field as it was. For example, no patientCase extra keeps it
        // null on first creation, which sends nextStep to case choice.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("patient")) {
                patient = ((Patient) extras_.getParcelable("patient"));
            }
            if (extras_.containsKey("patientCase")) {
                patientCase = ((Case) extras_.getParcelable("patientCase"));
            }
            if (extras_.containsKey("selectedProvider")) {
                selectedProvider = ((Provider) extras_.getParcelable("selectedProvider"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The intent is replaced before injectExtras_ runs, so the newest extras win.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PrescriptionNameActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescriptionNameActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder returns the result to the fragment. An activity starts for a
            // result with any options. Any other context uses a plain start, where no result
            // returns.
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

        public PrescriptionNameActivity_.IntentBuilder_ patient(Patient patient) {
            // Each setter casts back to this builder so that the extras can be chained before
            // startForResult.
            return ((PrescriptionNameActivity_.IntentBuilder_) super.extra("patient", ((Parcelable) patient)));
        }

        public PrescriptionNameActivity_.IntentBuilder_ patientCase(Case patientCase) {
            return ((PrescriptionNameActivity_.IntentBuilder_) super.extra("patientCase", ((Parcelable) patientCase)));
        }

        public PrescriptionNameActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((PrescriptionNameActivity_.IntentBuilder_) super.extra("selectedProvider", ((Parcelable) selectedProvider)));
        }

    }

}
