/*
 * Wires AttachQuestionnaireActivity at run time: it injects the managers and the notification
 * state, reads the case, questionnaire and issue from the extras, binds the questionnaire views,
 * and attaches the restart and submit handlers. In onCreate, this instance's notifier is current
 * while init_ registers the activity and super.onCreate runs. setContentView then fires
 * onViewChanged, which binds fields and calls afterViews. IntentBuilder_ launches the screen from
 * a Context or a support Fragment, with setters for each extra key.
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

public final class AttachQuestionnaireActivity_
    extends AttachQuestionnaireActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The per-instance notifier that receives this activity's registration in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate, so the listener registration lands
        // on this instance's notifier. The previous one is restored before the content is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The managers, the notification holder and the extras are all assigned before the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content notifies the notifier, which binds the views below and then runs
        // afterViews.
        setContentView(R.layout.activity_questionnaire);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        caseManager = CaseManager_.getInstance_(this);
        // The notification holder comes from the SharedMessageNotificationState instance for this
        // context.
        notificationHolder = SharedMessageNotificationState.getInstance(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so calling setContentView again rebinds the fields and repeats
        // afterViews.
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
     * Start the screen from a Context, chaining patientCase, questionnaire and issue before start.
     */
    public static AttachQuestionnaireActivity_.IntentBuilder_ intent(Context context) {
        return new AttachQuestionnaireActivity_.IntentBuilder_(context);
    }

    /**
     * When started from a Fragment, startForResult delivers the result to that fragment.
     */
    public static AttachQuestionnaireActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttachQuestionnaireActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id; an id absent from the layout yields null.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_title));
        subTitleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_subtitle));
        toolbarView = hasViews.internalFindViewById(R.id.toolbar);
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_description));
        triangleImageView = ((ImageView) hasViews.internalFindViewById(R.id.questionnaire_triangle));
        actionContainer = hasViews.internalFindViewById(R.id.questionnaire_action_container);
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        // The restart and submit buttons stay local, because only their click handlers are needed.
        View view_questionnaire_restart_btn = hasViews.internalFindViewById(R.id.questionnaire_restart_btn);
        View view_questionnaire_submit_btn = hasViews.internalFindViewById(R.id.questionnaire_submit_btn);
        // The handlers are attached only to buttons that exist in the layout.
        if (view_questionnaire_restart_btn!= null) {
            view_questionnaire_restart_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onQuestionnaireRestart();
                }

            });
        }
        if (view_questionnaire_submit_btn!= null) {
            view_questionnaire_submit_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onQuestionnaireSubmit();
                }

            });
        }
        // afterViews runs last, after every field is bound.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item id calls onUp and is consumed; other items go to the superclass.
        if (item.getItemId() == 16908332) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A missing Bundle or key leaves the field as it was. Unlike the message screen's
        // injector, this one calls no afterExtras.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("patientCase")) {
                patientCase = ((Case) extras_.getParcelable("patientCase"));
            }
            if (extras_.containsKey("questionnaire")) {
                questionnaire = ((Questionnaire) extras_.getParcelable("questionnaire"));
            }
            if (extras_.containsKey("issue")) {
                issue = ((Issue) extras_.getParcelable("issue"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, replacing the fields whose keys it carries.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * These are the same keys the builder writes and injectExtras_ reads.
     */
    public static final String PATIENT_CASE_EXTRA = "patientCase";
    public static final String QUESTIONNAIRE_EXTRA = "questionnaire";
    public static final String ISSUE_EXTRA = "issue";

    public static class IntentBuilder_ extends ActivityIntentBuilder<AttachQuestionnaireActivity_.IntentBuilder_> {

        /**
         * Non-null only when the builder was made from a Fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttachQuestionnaireActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the Context used to build the Intent.
            super(fragment.getActivity(), AttachQuestionnaireActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Using the fragment sends the result to the fragment's onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot get a result, so a plain start is used and
                    // requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AttachQuestionnaireActivity_.IntentBuilder_ patientCase(Case patientCase) {
            // The Parcelable cast picks the parcelable overload of extra, matching getParcelable
            // in injectExtras_.
            return super.extra("patientCase", ((Parcelable) patientCase));
        }

        public AttachQuestionnaireActivity_.IntentBuilder_ questionnaire(Questionnaire questionnaire) {
            return super.extra("questionnaire", ((Parcelable) questionnaire));
        }

        public AttachQuestionnaireActivity_.IntentBuilder_ issue(Issue issue) {
            return super.extra("issue", ((Parcelable) issue));
        }

    }

}
