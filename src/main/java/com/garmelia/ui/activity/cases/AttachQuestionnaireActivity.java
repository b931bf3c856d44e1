/*
 * Attaches a new triage questionnaire for an issue to an existing case. Once views are ready, it
 * shows the case's primary provider and requests caseCreateTriage, then binds the first
 * questionnaire of the returned case. A successful submit opens the after-hours screen if the
 * office is closed, or the dashboard otherwise, and then finishes. Confirming the exit dialog
 * deletes the questionnaire that was created.
 */
package com.garmelia.ui.activity.cases;

import android.os.Bundle;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;
import com.garmelia.ui.activity.questionnaire.QuestionnaireActivity;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class AttachQuestionnaireActivity extends QuestionnaireActivity {

    /**
     * Comes from the launch extras and is the issue sent to caseCreateTriage.
     */
    protected Issue issue;

    @Override
    protected void stepAfterViews() {
        // The provider comes from the case itself, not from the user's selection.
        final Provider primaryProvider = patientCase.getPrimaryProvider();
        bindProvider(primaryProvider);
        showProgress();
        attachQuestionnaire(patientCase, primaryProvider);
    }

    protected void bindProvider(final Provider provider) {
        // A null provider leaves the title and provider views untouched, but attachQuestionnaire
        // is still called with it.
        if (provider!= null) {
            titleView.setText(provider.getDisplayName());
            providersContainerView.setPrimaryProvider(provider);
        }
    }

    protected void attachQuestionnaire(final Case patientCase, final Provider provider) {
        // The patient is taken from authManager rather than from the extras.
        final Patient patient = authManager.getCurrentPatient();
        final AttachQuestionnaireActivity activity = this;
        apiManager
                .caseCreateTriage(issue, patientCase, provider, patient)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (activity.ifNotProcessError(response, false)) {
                        // The server's case and questionnaire replace the local ones, so a later
                        // submit or delete works on what was created.
                        activity.patientCase = response.getCase();
                        activity.questionnaire = response.getCase().getFirstQuestionnaire();
                        activity.bindQuestionnaire(activity.questionnaire);
                    }
                });
    }

    @Override
    protected ProvidersContainerView.Mode getProviderContainerMode() {
        return ProvidersContainerView.Mode.QUESTIONNAIRE_NEW_CASE;
    }

    @Override
    protected void onSubmitSuccess(final CaseMessage message) {
        // The toast and finish below run on both branches.
        if (message.getOutOfOffice().getOfficeClosed()) {
            AfterHoursActivity_.intent(this).outOfOffice(message.getOutOfOffice()).start();
        } else {
            DashboardActivity_.intent(this).start();
        }
        AndroidUtils.showToast(getApplication(), R.string.questionnaire_submit_success);
        finish();
    }

    @Override
    public void onYesClick(final Bundle bundle, final String tag) {
        // Only the exit confirmation dialog triggers the delete, and only after a questionnaire
        // has loaded. Objects.equal compares the tags and also accepts a null tag. The delete is
        // fired with an empty subscribe, so its outcome is not handled.
        if (com.google.common.base.Objects.equal(tag, ExitConfirmationDialogFragment.class.getName()) && questionnaire != null) {
            // Delete new Questionnaire
            apiManager.questionnaireDelete(questionnaire).subscribe();
        }
        super.onYesClick(bundle, tag);
    }

    @Override
    protected int getConfirmationMessageId() {
        return R.string.questionnaire_exit_confirm_message_attach;
    }

    @Override
    protected boolean hasUnsavedData() {
        // Reports unsaved data in every state, including before the questionnaire loads.
        return true;
    }
}
