/*
 * Concrete activity that fills in managers, intent extras and views for
 * CreateAndAttachQuestionnaireActivity, and provides a builder for starting it. onCreate makes its
 * own notifier current while init_ registers the listener and injects the managers and extras,
 * then restores the previous notifier. Each setContentView call notifies listeners, which runs
 * onViewChanged to look up views, wire the buttons and call afterViews. Extras are read again
 * whenever setIntent supplies a new intent. IntentBuilder_ writes the case, questionnaire, issue
 * and provider under the same keys that injectExtras_ reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Issue;
import com.garmelia.api.Provider;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateAndAttachQuestionnaireActivity_ extends CreateAndAttachQuestionnaireActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys read by injectExtras_; IntentBuilder_ writes the same literal strings.
     */
    public static final String PATIENT_CASE_EXTRA = "patientCase";
    public static final String QUESTIONNAIRE_EXTRA = "questionnaire";
    public static final String ISSUE_EXTRA = "issue";
    public static final String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    /**
     * Belongs to this instance; the listener registered during onCreate lands here and is called
     * from each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the one registerOnViewChangedListener adds to, and keeps
        // the old one so it can be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the managers and extras are set before the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier holds this listener, so setting the layout fires onViewChanged
        // and through it afterViews.
        setContentView(R.layout.activity_questionnaire);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller's declared type differs from the view's class, a
        // ClassCastException appears where the result is used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        notificationHolder = SharedMessageNotificationState.getInstance(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are looked up again and afterViews runs
        // again whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * With a fragment, startForResult delivers the result to that fragment's onActivityResult
     * instead of the activity's.
     */
    public static IntentBuilder_ intent(Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the current layout; only the two buttons are
        // null-checked before use.
        titleView = (TextView) hasViews.internalFindViewById(R.id.questionnaire_title);
        subTitleView = (TextView) hasViews.internalFindViewById(R.id.questionnaire_subtitle);
        toolbarView = hasViews.internalFindViewById(R.id.toolbar);
        descriptionView = (TextView) hasViews.internalFindViewById(R.id.questionnaire_description);
        triangleImageView = (ImageView) hasViews.internalFindViewById(R.id.questionnaire_triangle);
        actionContainer = hasViews.internalFindViewById(R.id.questionnaire_action_container);
        providersContainerView = (ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container);
        View view_restart = hasViews.internalFindViewById(R.id.questionnaire_restart_btn);
        View view_submit = hasViews.internalFindViewById(R.id.questionnaire_submit_btn);
        if (view_restart != null) {
            view_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view0) {
                    onQuestionnaireRestart();
                }
            });
        }
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    onQuestionnaireSubmit();
                }
            });
        }
        // Runs last, after every view field and click handler is set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        {
            // The toolbar home button is consumed here and routed to onUp; every other item goes
            // to the base class.
            if (item.getItemId() == android.R.id.home) {
                onUp();
                return true;
            }
            if (super.onOptionsItemSelected(item)) {
                retValue = true;
            } else {
                retValue = false;
            }
        }
        return retValue;
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A field is set only when its key is present, so a missing extra leaves the field as it
        // was.
        if (extras_ != null) {
            if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
                patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
            }
            if (extras_.containsKey(QUESTIONNAIRE_EXTRA)) {
                questionnaire = ((Questionnaire) extras_.getParcelable(QUESTIONNAIRE_EXTRA));
            }
            if (extras_.containsKey(ISSUE_EXTRA)) {
                issue = ((Issue) extras_.getParcelable(ISSUE_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields match the replacement intent; views are not looked up
        // again.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when present, the result goes to the fragment
         * rather than the context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateAndAttachQuestionnaireActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, so that getActivity supplies the context the intent
            // is built with.
            super(fragment.getActivity(), CreateAndAttachQuestionnaireActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an Activity context starts for result with any stored
                // options; any other context starts the activity normally, so no result comes back
                // and requestCode goes unused.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ patientCase(Case patientCase) {
            // The cast picks the Parcelable overload of extra; the key matches PATIENT_CASE_EXTRA.
            return super.extra("patientCase", (Parcelable) patientCase);
        }

        public IntentBuilder_ questionnaire(Questionnaire questionnaire) {
            return super.extra("questionnaire", (Parcelable) questionnaire);
        }

        public IntentBuilder_ issue(Issue issue) {
            return super.extra("issue", (Parcelable) issue);
        }

        public IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return super.extra("selectedProvider", (Parcelable) selectedProvider);
        }

    }

}
