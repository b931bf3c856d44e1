/*
 * Concrete screen behind NewCaseActivity that fills its inherited fields and wires it up. onCreate
 * first injects the auth manager and the intent extras (patient, selected provider id) and then
 * inflates activity_new_request. Each setContentView then notifies onViewChanged, which binds the
 * views into the inherited fields, hooks the attach-message click to onAttachMessage and finally
 * calls afterViews. The nested IntentBuilder_ lets callers start this screen with the same extra
 * keys that the injection step reads.
 */
package com.garmelia.ui.activity.cases;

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
import com.garmelia.api.Patient;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Callers start this class rather than NewCaseActivity, because only this class fills the fields
 * and binds the views.
 */
public final class NewCaseActivity_
    extends NewCaseActivity
    implements HasViews, OnViewChangedListener
{

    public final static String PATIENT_EXTRA = "patient";
    public final static String SELECTED_PROVIDER_ID_EXTRA = "new_request.provider_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced. The registration in init_ therefore lands on this activity's own notifier, and
        // the previous notifier comes back once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and authManager are already set when the base onCreate runs, because init_ is
        // called first.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView fires onViewChangedNotifier_, which
        // leads to onViewChanged and afterViews.
        setContentView(R.layout.activity_new_request);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type fails with a ClassCastException at the
        // caller's assignment, not here.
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
        // Notifying only after the content is set lets onViewChanged find the views. Each of the
        // three overloads does this, so setting content again binds the views and runs afterViews
        // again.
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

    public static NewCaseActivity_.IntentBuilder_ intent(Context context) {
        return new NewCaseActivity_.IntentBuilder_(context);
    }

    public static NewCaseActivity_.IntentBuilder_ intent(
        Fragment fragment) {
        return new NewCaseActivity_.IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. Only the attach-message view is
        // null-checked before it is used.
        View view_attach_message = hasViews.internalFindViewById(R.id.new_request_attach_message);
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        contentContainer = hasViews.internalFindViewById(R.id.new_request_content_container);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.new_request_title));
        subTitleView = ((TextView) hasViews.internalFindViewById(R.id.new_request_subtitle));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.new_request_description));
        labelView = ((TextView) hasViews.internalFindViewById(R.id.new_request_label));
        if (view_attach_message != null) {
            view_attach_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewCaseActivity_.this.onAttachMessage();
                }

            });
        }
        // afterViews runs last, so the view fields bound above and the injected extras are all set
        // when it adds the issues fragment.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button is consumed here and sent to onUp. Every other item falls through
                // to the base handling.
                this.onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Without extras, or when a key is missing, the matching field keeps its current value,
        // because each key overrides only when present.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_ID_EXTRA)) {
                selectedProviderId = extras_.getInt(SELECTED_PROVIDER_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injecting again after setIntent makes the fields follow the new intent's extras.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewCaseActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. When non-null, startForResult sends the result
         * back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewCaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewCaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Starting from the fragment routes the result to the fragment's onActivityResult,
                // not to the host activity's.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so requestCode is dropped
                    // and the screen starts normally.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public NewCaseActivity_.IntentBuilder_ patient(Patient patient) {
            // The literal must match PATIENT_EXTRA, or injectExtras_ would not find the patient.
            return ((NewCaseActivity_.IntentBuilder_) super.extra("patient", ((Parcelable) patient)));
        }

        public NewCaseActivity_.IntentBuilder_ selectedProviderId(int selectedProviderId) {
            // The literal must match SELECTED_PROVIDER_ID_EXTRA and be stored as an int, because
            // injectExtras_ reads it with getInt.
            return ((NewCaseActivity_.IntentBuilder_) super.extra("new_request.provider_id", selectedProviderId));
        }

    }

}
