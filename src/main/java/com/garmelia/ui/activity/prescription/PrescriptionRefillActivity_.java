/*
 * Subclass of PrescriptionRefillActivity that reads the launch extras into its fields, binds the
 * new-request layout's views and routes taps and the home button to the parent's handlers. In
 * onCreate it installs its own view notifier, registers itself, reads the extras and obtains the
 * AuthManager before the parent's onCreate runs. It then inflates activity_new_request, which
 * triggers onViewChanged and, through it, the parent's afterViews. The nested IntentBuilder_
 * writes the same extra keys that injectExtras_ reads, so it is the way callers start this screen.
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
import com.garmelia.api.Case;
import com.garmelia.api.Patient;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescriptionRefillActivity_
    extends PrescriptionRefillActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Unlike the other keys this one carries an int, read with getInt, and its string differs from
     * the field name.
     */
    public final static String SELECTED_PROVIDER_ID_EXTRA = "new_request.provider_id";
    public final static String PATIENT_CASE_EXTRA = "patientCase";
    public final static String PROVIDER_USER_EXTRA = "providerUser";
    public final static String PATIENT_EXTRA = "patient";
    /**
     * Belongs to this instance; it is installed only while init_ and the parent's onCreate run, so
     * this activity is the listener it notifies.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read in init_ before the parent's onCreate, so patient,
        // selectedProviderId, patientCase and providerUser are set by the time the parent's setup
        // sees them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires the view notification, so views are bound and afterViews has run before
        // onCreate returns.
        setContentView(R.layout.activity_new_request);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type only fails where the caller assigns the result,
        // and an absent id yields null.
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
        // Each overload notifies after inflating, so any later setContentView binds the views
        // again and reruns afterViews.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the parent classes; a view missing from the layout leaves its
        // field null.
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        contentContainer = hasViews.internalFindViewById(R.id.new_request_content_container);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.new_request_title));
        subTitleView = ((TextView) hasViews.internalFindViewById(R.id.new_request_subtitle));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.new_request_description));
        labelView = ((TextView) hasViews.internalFindViewById(R.id.new_request_label));
        // The attach-message row and the fragment container both lead to onAttachMessage, so
        // tapping either opens the prescription-name step.
        View view_attachMessage = hasViews.internalFindViewById(R.id.new_request_attach_message);
        View view_fragmentContainerView = hasViews.internalFindViewById(R.id.fragment_container);
        if (view_attachMessage!= null) {
            view_attachMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrescriptionRefillActivity_.this.onAttachMessage();
                }

            });
        }
        if (view_fragmentContainerView!= null) {
            view_fragmentContainerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrescriptionRefillActivity_.this.onAttachMessage();
                }

            });
        }
        // Called last, after every field is bound, so the parent's afterViews, which uses
        // subTitleView and providersContainerView, finds them set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow is handled by onUp and reported as consumed; other items go
        // to the parent.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Missing extras or missing keys leave the fields as they were, so the parent's afterViews
        // falls back to the signed-in patient and the generic title.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_ID_EXTRA)) {
                // getInt returns 0 if the stored value is not an int.
                selectedProviderId = extras_.getInt(SELECTED_PROVIDER_ID_EXTRA);
            }
            if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
                patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
            }
            if (extras_.containsKey(PROVIDER_USER_EXTRA)) {
                providerUser = ((User) extras_.getParcelable(PROVIDER_USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so fields carried by the new Intent replace the old ones; absent
        // keys keep their previous values.
        super.setIntent(newIntent);
        injectExtras_();
    }


    /**
     * Builds the launch Intent for PrescriptionRefillActivity_; the Fragment constructor takes its
     * Context from fragment.getActivity(), so the fragment must be attached.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrescriptionRefillActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PrescriptionRefillActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescriptionRefillActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment; from an Activity it
            // goes to the activity, with any builder options passed along.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context) instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity Context cannot take a result, so the screen is started
                    // without one and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PrescriptionRefillActivity_.IntentBuilder_ patient(Patient patient) {
            return ((PrescriptionRefillActivity_.IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public PrescriptionRefillActivity_.IntentBuilder_ selectedProviderId(int selectedProviderId) {
            return ((PrescriptionRefillActivity_.IntentBuilder_) super.extra(SELECTED_PROVIDER_ID_EXTRA, selectedProviderId));
        }

        public PrescriptionRefillActivity_.IntentBuilder_ patientCase(Case patientCase) {
            return ((PrescriptionRefillActivity_.IntentBuilder_) super.extra(PATIENT_CASE_EXTRA, ((Parcelable) patientCase)));
        }

        public PrescriptionRefillActivity_.IntentBuilder_ providerUser(User providerUser) {
            return ((PrescriptionRefillActivity_.IntentBuilder_) super.extra(PROVIDER_USER_EXTRA, ((Parcelable) providerUser)));
        }

    }

}
