/*
 * Subclass of PrescriptionNoteActivity that fills its fields from the launching Intent, binds its
 * views and routes clicks, text edits and the home button to the parent's methods. onCreate reads
 * the extras into patient, patientCase, selectedProvider, medicationRequest and isNewCase before
 * the parent's onCreate runs, then inflates activity_prescription_text. Each setContentView call
 * notifies onViewChanged, which looks up the views, attaches listeners and then calls afterViews.
 * Callers start the screen through the nested IntentBuilder_: each of its setters writes one extra
 * under the same key that injectExtras_ reads.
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
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionNoteActivity_
    extends PrescriptionNoteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is written by the matching IntentBuilder_ setter and read back by injectExtras_, so
     * both sides depend on these exact strings.
     */
    public final static String PATIENT_CASE_EXTRA = "patientCase";
    public final static String MEDICATION_REQUEST_EXTRA = "medicationRequest";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public final static String IS_NEW_CASE_EXTRA = "isNewCase";
    public final static String PATIENT_EXTRA = "patient";
    /**
     * Private to this instance; onCreate installs it only briefly so that init_ registers this
     * activity with it and not with some other screen's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the own notifier is swapped in, init_ registers with it and reads the
        // extras, the parent's onCreate then runs with the fields already set, and the previous
        // notifier is restored before any view exists.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers the notification, so onViewChanged and afterViews run inside
        // onCreate after the parent's setup.
        setContentView(R.layout.activity_prescription_text);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is not checked here; a wrong target type only fails with a ClassCastException
        // where the caller assigns the result, and a missing id returns null.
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
        // All three overloads notify after inflating, so every later setContentView call binds the
        // view fields again and runs afterViews again.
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
     * Entry point for callers; chain the extra setters and end with start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are left null when the inflated layout lacks an id, which is why the listener
        // code below checks for null first.
        toolbarStubView = ((ViewStub) hasViews.internalFindViewById(R.id.toolbar_stub));
        messageEditText = ((EditText) hasViews.internalFindViewById(R.id.prescription_text_message_fld));
        shadowView = hasViews.internalFindViewById(R.id.prescription_text_shadow);
        actionContainer = hasViews.internalFindViewById(R.id.prescription_text_action_container);
        nextButton = ((TextView) hasViews.internalFindViewById(R.id.next_btn));
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrescriptionNoteActivity_.this.onNext();
                }

            });
        }
        // This is the same view as messageEditText, looked up again as a TextView; a new watcher
        // is added on each onViewChanged pass, so repeated setContentView calls on one view would
        // stack watchers.
        TextView textView = ((TextView) hasViews.internalFindViewById(R.id.prescription_text_message_fld));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every change to the text, whether typed, pasted or set from code,
                    // before afterTextChanged.
                    PrescriptionNoteActivity_.this.onTextInput();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        // Called last so the parent's afterViews can rely on every field above already being
        // bound.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow goes to onUp instead of the default handling; other items
        // pass through to the parent.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // With no extras every field keeps its default, and a missing key leaves that field
        // unchanged, so a false isNewCase and an absent one look the same.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
                patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
            if (extras_.containsKey(MEDICATION_REQUEST_EXTRA)) {
                medicationRequest = ((MedicationRequest) extras_.getParcelable(MEDICATION_REQUEST_EXTRA));
            }
            // getBoolean returns false if the stored value is not a boolean.
            if (extras_.containsKey(IS_NEW_CASE_EXTRA)) {
                isNewCase = ((boolean) extras_.getBoolean(IS_NEW_CASE_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so a later Intent overwrites the fields it carries; fields whose keys it
     * lacks keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }


    /**
     * Builds the launch Intent for this class; a Fragment-based builder takes its Context from
     * fragment.getActivity(), so the fragment must be attached when the builder is made.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrescriptionNoteActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionNoteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescriptionNoteActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment the result goes back to that fragment's onActivityResult; from an
            // Activity it goes to the activity, with any options set on the builder.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context) instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive a result, so the screen starts without one
                    // and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PrescriptionNoteActivity_.IntentBuilder_ patient(Patient patient) {
            return ((PrescriptionNoteActivity_.IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public PrescriptionNoteActivity_.IntentBuilder_ patientCase(Case patientCase) {
            return ((PrescriptionNoteActivity_.IntentBuilder_) super.extra(PATIENT_CASE_EXTRA, ((Parcelable) patientCase)));
        }

        public PrescriptionNoteActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((PrescriptionNoteActivity_.IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

        public PrescriptionNoteActivity_.IntentBuilder_ medicationRequest(MedicationRequest medicationRequest) {
            return ((PrescriptionNoteActivity_.IntentBuilder_) super.extra(MEDICATION_REQUEST_EXTRA, ((Parcelable) medicationRequest)));
        }

        public PrescriptionNoteActivity_.IntentBuilder_ isNewCase(boolean isNewCase) {
            return ((PrescriptionNoteActivity_.IntentBuilder_) super.extra(IS_NEW_CASE_EXTRA, isNewCase));
        }

    }

}
