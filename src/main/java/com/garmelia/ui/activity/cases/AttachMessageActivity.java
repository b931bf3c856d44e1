/*
 * Lets a patient write a message and attach it to a case, while an embedded issues list is
 * filtered by the typed text. Sending runs down one of two paths. If the patient already has
 * cases, a case chooser opens and its result arrives in onActivityResult. Otherwise a new case is
 * created on the server first. In both paths the message is posted by the superclass sendMessage
 * once patientCase is set. The newCase flag links the send path to onMessageSent: a new case is
 * announced through caseManager, while an existing case defers to the superclass. The issues
 * container is hidden whenever the filter leaves no issues or a medium is attached.
 */
package com.garmelia.ui.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.base.ChooseCaseActivity_;
import com.garmelia.ui.activity.messages.SendMessageActivity;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class AttachMessageActivity extends SendMessageActivity {

    ImageView chooseMediumView;

    View contentView;

    View issuesFragmentContainer;

    Patient patient;

    Provider selectedProvider;

    TextView sendButtonView;

    /**
     * Together with hasMedium, this flag drives updateIssuesFrameContainer; if either is true, the
     * issues list is hidden.
     */
    private boolean emptyIssuesList = false;
    private boolean hasMedium = false;
    /**
     * Marks the case chooser's result so onActivityResult can tell it apart from other results,
     * which go to the superclass.
     */
    private static final int REQUEST_CODE_CHOOSE_CASE = 102;
    /**
     * Set when a case is created for the message, with or without the chooser. It decides whether
     * onMessageSent announces a new case or defers to the superclass.
     */
    private boolean newCase = false;

    @Override
    protected void configureActionBar(final android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        AndroidUtils.setBackgroundCompat(contentView, new ColorDrawable(getResources().getColor(R.color.attach_message_background)));
        messageEditText.setTextColor(getResources().getColor(R.color.request_edit_text_color));
        chooseMediumView.setImageResource(R.drawable.ic_camera);
        sendButtonView.setTextColor(Color.WHITE);
        // The label matches what pressing does: with existing cases the chooser comes next,
        // without them the message is sent straight into a newly created case.
        int buttonText = patient.hasCases() ? R.string.next : R.string.send;
        sendButtonView.setText(buttonText);

        // The container starts visible; only updateIssuesFrameContainer hides it again, after a
        // text change or a medium change.
        AndroidUtils.show(issuesFragmentContainer);
        final IssuesFragment issuesFragment = IssuesFragment_.builder().patient(patient).selectedProvider(selectedProvider).build();
        addFragment(R.id.send_message_issues_fragment_container, issuesFragment);

        messageEditText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The filter is applied before the displayed count is read, so the emptiness flag
                // reflects the text just typed.
                issuesFragment.setFilter(s + "");
                emptyIssuesList = issuesFragment.getDisplayedIssueCount() == 0;
                updateIssuesFrameContainer();
            }

        });
    }

    @Override
    protected void sendMessage() {
        // The branch repeats the hasCases test used for the button label, so the label and the
        // action stay consistent.
        if (patient.hasCases()) {
            ChooseCaseActivity_.intent(this)
                    .patient(patient)
                    .selectedProvider(selectedProvider)
                    .startForResult(REQUEST_CODE_CHOOSE_CASE);
        } else {
            newCase = true;
            createCase();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A chooser result without data, like any other request code, falls through to the
        // superclass handler.
        if (requestCode == REQUEST_CODE_CHOOSE_CASE && data != null) {
            // The case is read before the result code is checked, so a non-OK result that carries
            // data still replaces patientCase.
            patientCase = data.getParcelableExtra("case");
            if (resultCode == RESULT_OK) {
                // No case or a case id of Integer.MIN_VALUE means a new case has to be created
                newCase = patientCase == null || patientCase.getCaseId() == Integer.MIN_VALUE;
                if (newCase) {
                    createCase();
                } else {
                    super.sendMessage();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void createCase() {
        showProgress();
        // When no provider was passed in, the new case goes to the primary provider from
        // authManager.
        final Provider provider = selectedProvider != null ? selectedProvider : authManager.getPrimaryProvider();
        final AttachMessageActivity activity = this;
        apiManager.caseCreateAndLoad(getString(R.string.new_case_name), provider)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The case is stored and the message is sent only when ifNotProcessError
                    // returns true for the response.
                    if (activity.ifNotProcessError(response, false)) {
                        // When the limit flag is set the message is not sent and the
                        // after-hours screen opens instead.
                        if (response.getCase().getLimitNewRequests() != null
                                && response.getCase().getLimitNewRequests().getLimitNewRequest()) {
                            if (response.getCase().getLimitNewRequests().getLimitNewRequest()) {
                                AfterHoursActivity_.intent(activity)
                                        .limitNewRequests(response.getCase().getLimitNewRequests())
                                        .start();
                            }
                        } else {
                            // The created case becomes patientCase, and
                            // AttachMessageActivity.super.sendMessage calls the superclass version
                            // directly. Calling sendMessage here would re-enter this override and
                            // could open the chooser again.
                            activity.patientCase = response.getCase();
                            AttachMessageActivity.super.sendMessage();
                        }
                    }
                });
    }

    @Override
    public void onMessageSent(final CaseMessage message) {
        // The OK result is set on both paths, before the branch.
        setResult(RESULT_OK);
        if (newCase) {
            // A new case is given just the sent message before it is announced, so listeners of
            // notifyCaseNew see it with that one message.
            patientCase.setMessage(new CaseMessage[] { message });
            caseManager.notifyCaseNew(patientCase);
            AndroidUtils.showToast((Context) this, R.string.questionnaire_new_case_success);
        } else {
            super.onMessageSent(message);
        }
    }

    @Override
    protected void onMediumsChanged(final int mediumsSize) {
        // For example, a size of 0 clears the flag and a size of 2 sets it; either change
        // reapplies the container's visibility.
        hasMedium = mediumsSize > 0;
        updateIssuesFrameContainer();
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.activity_attach_message_toolbar;
    }

    /**
     * Left empty, so no toolbar binding is done for this screen's toolbar layout.
     */
    @Override
    protected void bindToolbar(final Toolbar toolbar) {
        // nothing
    }

    /**
     * Hiding wins: the list shows only when issues remain after filtering and no medium is
     * attached.
     */
    private void updateIssuesFrameContainer() {
        if (emptyIssuesList || hasMedium) {
            AndroidUtils.hide(issuesFragmentContainer);
        } else {
            AndroidUtils.show(issuesFragmentContainer);
        }
    }
}
