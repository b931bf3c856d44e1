/*
 * Concrete screen behind QuestionnaireChooseCaseActivity. onCreate injects the auth manager and
 * four optional extras (patient, selected provider, medication flag, issue) before the base
 * onCreate runs, then inflates activity_choose_case. Every setContentView notifies onViewChanged,
 * which binds the list, title, action and shadow views into inherited fields, links the action
 * button click to onActionButton() and calls afterViews last. IntentBuilder_ writes the extras
 * under the same constant keys that injectExtras_ reads, so the two sides stay in step.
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
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Callers start this class, since only here are issue, selectedProvider and the views filled in.
 */
public final class QuestionnaireChooseCaseActivity_
        extends QuestionnaireChooseCaseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These four keys are shared by injectExtras_ and the builder methods, so renaming one changes
     * both ends.
     */
    public final static String ISSUE_EXTRA = "issue";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public final static String IS_MEDICATION_EXTRA = "isMedication";
    public final static String PATIENT_EXTRA = "patient";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes registerOnViewChangedListener attach this
        // activity to onViewChangedNotifier_. The previous notifier is restored after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after the extras are injected, so issue, patient and selectedProvider
        // are set before afterViews runs.
        setContentView(R.layout.activity_choose_case);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type shows up as a ClassCastException where
        // the result is assigned.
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
        // Notifying after the content is set lets onViewChanged look up the views. Each overload
        // does the same, so new content means a new binding and another afterViews call.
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

    public static QuestionnaireChooseCaseActivity_.IntentBuilder_ intent(Context context) {
        return new QuestionnaireChooseCaseActivity_.IntentBuilder_(context);
    }

    public static QuestionnaireChooseCaseActivity_.IntentBuilder_ intent(
            Fragment fragment) {
        return new QuestionnaireChooseCaseActivity_.IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // The action button is looked up twice: once untyped for the click listener and once as a
        // TextView for actionButton.
        View view_action_btn = hasViews.internalFindViewById(R.id.action_btn);
        mainContainer = hasViews.internalFindViewById(R.id.main_container);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_title));
        newCaseItemView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_item));
        containerView = hasViews.internalFindViewById(R.id.choose_case_list);
        actionContainer = hasViews.internalFindViewById(R.id.choose_case_action_container);
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.action_btn));
        shadowTopView = hasViews.internalFindViewById(R.id.choose_case_shadow_top);
        shadowBottomView = hasViews.internalFindViewById(R.id.choose_case_shadow_bottom);
        // The click listener is attached only when the layout has an action_btn view.
        if (view_action_btn != null) {
            view_action_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionnaireChooseCaseActivity_.this.onActionButton();
                }

            });
        }
        // afterViews runs only after all the fields above are assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation is consumed here and sent to onUp. Other items go to the base
                // class.
                this.onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // With no extras bundle, all four fields keep their current values. With a bundle, each
        // field changes only when its key is present.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
            if (extras_.containsKey(IS_MEDICATION_EXTRA)) {
                // Read as a boolean, matching the builder's isMedication, which stores a boolean
                // under the same key.
                isMedication = extras_.getBoolean(IS_MEDICATION_EXTRA);
            }
            if (extras_.containsKey(ISSUE_EXTRA)) {
                // The issue is read as a Parcelable and cast to Issue. onActionButton forwards it
                // to the next screen.
                issue = ((Issue) extras_.getParcelable(ISSUE_EXTRA));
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
            extends ActivityIntentBuilder<QuestionnaireChooseCaseActivity_.IntentBuilder_> {

        /**
         * Non-null only for builders made from a fragment, which then get results through that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QuestionnaireChooseCaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), QuestionnaireChooseCaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // The result goes to the fragment's onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context has no result channel, so this is a plain start and
                    // requestCode is unused.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public QuestionnaireChooseCaseActivity_.IntentBuilder_ patient(Patient patient) {
            // Uses the constant key, so it always matches what injectExtras_ looks up.
            return ((QuestionnaireChooseCaseActivity_.IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public QuestionnaireChooseCaseActivity_.IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((QuestionnaireChooseCaseActivity_.IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

        public QuestionnaireChooseCaseActivity_.IntentBuilder_ isMedication(boolean isMedication) {
            // The flag is stored as a boolean and read back with getBoolean. When it is absent,
            // the inherited field keeps its default.
            return ((QuestionnaireChooseCaseActivity_.IntentBuilder_) super.extra(IS_MEDICATION_EXTRA, isMedication));
        }

        public QuestionnaireChooseCaseActivity_.IntentBuilder_ issue(Issue issue) {
            return ((QuestionnaireChooseCaseActivity_.IntentBuilder_) super.extra(ISSUE_EXTRA, ((Parcelable) issue)));
        }

    }

}
