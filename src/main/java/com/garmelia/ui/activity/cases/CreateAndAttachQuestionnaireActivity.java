/*
 * Extends the questionnaire-attach flow by first creating a case for the chosen issue and
 * provider, then attaching the questionnaire to it. When the views are ready, stepAfterViews binds
 * the provider and calls createCase. Its response either opens the after-hours screen when new
 * requests are limited, or hands the new case to attachQuestionnaire. After submission it
 * announces the new case, marks the questionnaire completed and opens the after-hours or dashboard
 * screen before finishing. Confirming exit deletes patientCase when one is set.
 */
package com.garmelia.ui.activity.cases;

import android.os.Bundle;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Provider;
import com.garmelia.model.QuestionnaireStatus;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.questionnaire.QuestionnaireActivity;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class CreateAndAttachQuestionnaireActivity extends AttachQuestionnaireActivity {
    /**
     * Filled from the intent extras by the generated subclass; when null, the primary provider is
     * used.
     */
    Provider selectedProvider;

    @Override
    protected void stepAfterViews() {
        // bindProvider gets the same provider as the case below: selectedProvider when one was
        // passed in, else the primary provider.
        bindProvider(selectedProvider != null ? selectedProvider : authManager.getPrimaryProvider());

        createCase();
    }

    private void createCase() {
        showProgress();

        // Held in a final local so the response lambda attaches the questionnaire with the same
        // provider the case was created with.
        final Provider provider = selectedProvider != null ? selectedProvider
                : authManager.getPrimaryProvider();
        final CreateAndAttachQuestionnaireActivity activity = this;

        // The issue text is sent with its first letter capitalized, so "sore throat" goes out as
        // "Sore throat". The response is handled on the main thread because the callback starts
        // activities.
        apiManager.caseCreate(org.apache.commons.lang3.StringUtils.capitalize(issue.getText()), provider)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (activity.ifNotProcessError(response, false)) {
                        Case c = response.getCase();
                        // A missing limit object is handled like a false limit: the questionnaire
                        // is attached.
                        if(c.getLimitNewRequests()!=null) {
                            if (c.getLimitNewRequests().getLimitNewRequest()) {

                                AfterHoursActivity_.intent(activity).limitNewRequests(c.getLimitNewRequests()).start();

                            } else {
                                activity.attachQuestionnaire(response.getCase(), provider);
                            }
                        }else {
                            activity.attachQuestionnaire(response.getCase(), provider);
                        }
                    }
                });
    }

    @Override
    protected void onSubmitSuccess(CaseMessage caseMessage) {
        caseManager.notifyCaseNew(patientCase);

        questionnaire.setStatus(this, QuestionnaireStatus.COMPLETED);

        // The submit response is expected to carry an out-of-office object; its closed flag picks
        // the next screen.
        if (caseMessage.getOutOfOffice().getOfficeClosed()) {
            AfterHoursActivity_.intent(this).
                    outOfOffice(caseMessage.getOutOfOffice())
                    .start();
        } else {
            DashboardActivity_.intent(this).start();
        }
        AndroidUtils.showToast(getApplication(), R.string.questionnaire_submit_success);
        finish();
    }

    @Override
    public void onYesClick(Bundle args, String tag) {
        if (com.google.common.base.Objects.equal(tag, QuestionnaireActivity.ExitConfirmationDialogFragment.class.getName())
                && patientCase != null) {
            // The delete result is not observed; the base class's exit handling follows right
            // after.
            apiManager.caseDelete(patientCase).subscribe();
        }

        super.onYesClick(args, tag);
    }

    @Override
    protected int getConfirmationMessageId() {
        return R.string.questionnaire_exit_confirm_message_new_case;
    }
}
