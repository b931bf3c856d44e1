/*
 * Concrete attach-photo activity. It reads four extras into the inherited fields, inflates the
 * layout, binds the skip and photo buttons to onNext and onPhoto, and offers a builder that writes
 * those extras and starts the screen. onCreate installs its own view-change notifier while init_
 * registers this activity, then restores the previous notifier. Setting the content view then
 * fires onViewChanged, which wires the buttons and calls afterViews last. setIntent re-reads the
 * extras, so the fields follow the newest intent.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionAttachPhotoActivity_ extends PrescriptionAttachPhotoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is saved and replaced first, because registerOnViewChangedListener
        // in init_ attaches this activity to whichever notifier is current. At this point that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The auth manager and extras are assigned before super.onCreate runs, so they are already
        // set while it runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The override below still notifies
        // onViewChangedNotifier_ directly, which runs onViewChanged and therefore afterViews.
        setContentView(R.layout.activity_prescription_attach_photo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: if the caller asks for the wrong view type, a
        // ClassCastException surfaces where the result is used, not here.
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
        // Each setContentView overload notifies after the view exists, so a later layout change
        // re-runs onViewChanged, rebinding the buttons and calling afterViews again.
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
     * injectExtras_ and the builder use the same literal strings as these constants, so a renamed
     * key must change in all three places.
     */
    public static final String MEDICATION_REQUEST_EXTRA = "medicationRequest";
    public static final String PATIENT_CASE_EXTRA = "patientCase";
    public static final String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public static final String IS_NEW_CASE_EXTRA = "isNewCase";

    public static PrescriptionAttachPhotoActivity_.IntentBuilder_ intent(Context context) {
        return new PrescriptionAttachPhotoActivity_.IntentBuilder_(context);
    }

    public static PrescriptionAttachPhotoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrescriptionAttachPhotoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either button may be missing from the layout; a missing one simply gets no listener.
        View view_skip_btn = hasViews.internalFindViewById(R.id.skip_btn);
        View view_prescription_attach_photo_btn = hasViews.internalFindViewById(R.id.prescription_attach_photo_btn);
        if (view_skip_btn!= null) {
            view_skip_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PrescriptionAttachPhotoActivity_.this.onNext();
                }

            }
            );
        }
        if (view_prescription_attach_photo_btn!= null) {
            view_prescription_attach_photo_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PrescriptionAttachPhotoActivity_.this.onPhoto();
                }

            }
            );
        }
        // afterViews is called only after both listeners are set, and it is where imagePicker is
        // created.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home item goes to onUp, which in the parent shows the cancel confirmation,
            // and the event is reported as consumed.
            case android.R.id.home:
                onUp();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // An absent key leaves its field untouched. For example, a missing isNewCase stays false
        // on first creation but keeps its previous value after setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("medicationRequest")) {
                medicationRequest = ((MedicationRequest) extras_.getParcelable("medicationRequest"));
            }
            if (extras_.containsKey("patientCase")) {
                patientCase = ((Case) extras_.getParcelable("patientCase"));
            }
            if (extras_.containsKey("selectedProvider")) {
                selectedProvider = ((Provider) extras_.getParcelable("selectedProvider"));
            }
            if (extras_.containsKey("isNewCase")) {
                isNewCase = extras_.getBoolean("isNewCase");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first so that injectExtras_ reads its extras rather than the
        // old ones.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrescriptionAttachPhotoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionAttachPhotoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescriptionAttachPhotoActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment routes the result to that fragment. An activity
            // context starts for a result with any stored options. Any other context falls back to
            // a plain start, where no result can come back.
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

        public PrescriptionAttachPhotoActivity_.IntentBuilder_ medicationRequest(MedicationRequest medicationRequest) {
            // The cast restores the concrete builder type so that extra setters and startForResult
            // can be chained.
            return ((PrescriptionAttachPhotoActivity_.IntentBuilder_) super.extra("medicationRequest", ((Parcelable) medicationRequest)));
        }

        public PrescriptionAttachPhotoActivity_.IntentBuilder_ patientCase(Case patientCase) {
            return ((PrescriptionAttachPhotoActivity_.IntentBuilder_) super.extra("patientCase", ((Parcelable) patientCase)));
        }

        public PrescriptionAttachPhotoActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((PrescriptionAttachPhotoActivity_.IntentBuilder_) super.extra("selectedProvider", ((Parcelable) selectedProvider)));
        }

        public PrescriptionAttachPhotoActivity_.IntentBuilder_ isNewCase(boolean isNewCase) {
            return ((PrescriptionAttachPhotoActivity_.IntentBuilder_) super.extra("isNewCase", isNewCase));
        }

    }

}
