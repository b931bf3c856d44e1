/*
 * Subclass of AttachQuestionnairePreviewActivity that fills in its dependencies and views. In
 * onCreate, with this instance's notifier installed, it registers for view changes, gets the auth
 * manager and reads the issue, patient and selected provider from the launching intent. After
 * super.onCreate it sets the layout, and the setContentView override then calls onViewChanged.
 * That callback looks up the name, description and begin views, routes begin clicks to onBegin and
 * calls afterViews. Callers launch the screen through the nested IntentBuilder_, which writes the
 * three Parcelable extras under the same keys that injectExtras_ reads back.
 */
package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachQuestionnairePreviewActivity_
    extends AttachQuestionnairePreviewActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * renaming only one side leaves the matching field unset.
     */
    public final static String ISSUE_EXTRA = "issue";
    public final static String PATIENT_EXTRA = "patient";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    /**
     * Notifier owned by this instance; listeners registered while it is the current global
     * notifier attach to it, and notifyViewChanged on it is what reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier before init_ makes the registerOnViewChangedListener
        // call there attach to this instance; the previous notifier is restored after
        // super.onCreate so objects created later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and the auth manager are set before super.onCreate, so base-class onCreate code
        // already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the override below, so view
        // lookup and afterViews happen at the end of onCreate.
        setContentView(R.layout.activity_attach_questionnaire_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type for an id fails with ClassCastException where
        // the result is assigned, not here.
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the views exist, which is what drives
        // onViewChanged.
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

    public static AttachQuestionnairePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new AttachQuestionnairePreviewActivity_.IntentBuilder_(context);
    }

    public static AttachQuestionnairePreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttachQuestionnairePreviewActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A lookup yields null if the layout lacks the id; only beginButton is null-checked before
        // use, and afterViews runs either way.
        nameView = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_name));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_description));
        beginButton = ((TextView) hasViews.internalFindViewById(R.id.attach_questionnaire_begin_btn));
        if (beginButton!= null) {
            beginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AttachQuestionnairePreviewActivity_.this.onBegin();
                }

            });
        }
        // afterViews runs only after all fields are bound, once per content view change.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar Up arrow; returning true consumes it so the superclass
        // does not also handle it.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field at its previous value (null on first creation)
        // rather than clearing it.
        if (extras_ != null) {
            if (extras_.containsKey(ISSUE_EXTRA)) {
                issue = ((Issue) extras_.getParcelable(ISSUE_EXTRA));
            }
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps the fields in step with a replaced intent; keys absent from the new
        // intent keep their old values.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AttachQuestionnairePreviewActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to that
         * fragment rather than to its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.cases.AttachQuestionnairePreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttachQuestionnairePreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: the fragment first, then an Activity context with the request code and
            // any options set on the builder. A plain Context cannot receive results, so the
            // request code is dropped and a normal start is done.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AttachQuestionnairePreviewActivity_.IntentBuilder_ issue(Issue issue) {
            // The Parcelable cast selects the Parcelable overload of extra; each setter returns
            // this builder so calls can be chained.
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(ISSUE_EXTRA, ((Parcelable) issue)));
        }

        public AttachQuestionnairePreviewActivity_.IntentBuilder_ patient(Patient patient) {
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public AttachQuestionnairePreviewActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((AttachQuestionnairePreviewActivity_.IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

    }

}
