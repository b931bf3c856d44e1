/*
 * Final step of a refill request: it shows the summary with its action bar and, on submit, sends
 * the request through a chain of API calls, each started from the previous call's callback on the
 * main thread. The chain optionally creates a new case first, then files the refill, uploads and
 * links an attached medium if there is one, and finally sends the case message. On success it
 * reports SUCCESS to the refill flow and opens the after-hours or dashboard screen; back, up and
 * the start-over button instead open confirmation dialogs whose Yes answer sets CANCEL or
 * START_OVER.
 */
package com.garmelia.ui.activity.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Medium;
import com.garmelia.api.Provider;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.ui.activity.questionnaire.QuestionnaireActivity;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class PrescriptionSendActivity extends PrescriptionSummaryActivity implements
        ConfirmationDialogFragment.ConfirmationDialogListener {


    boolean isNewCase;
    Case patientCase;
    ApiManager apiManager;
    CaseManager caseManager;

    /**
     * Hidden state is not assumed: afterViews shows it explicitly once the parent's setup has run.
     */
    View actionContainer;

    @Override
    protected void afterViews() {
        super.afterViews();
        AndroidUtils.show(actionContainer);
    }

    public void onStartOver() {
        // Only opens the dialog; the START_OVER result and finish happen in onYesClick if the user
        // confirms.
        QuestionnaireActivity.StartOverConfirmationDialogFragment.show(getSupportFragmentManager());
    }

    public void onSubmit() {
        // The progress indicator stays up through every step of the chain; nothing in this class
        // hides it.
        showProgress();
        // Fall back to the case's primary provider when none was picked
        Provider p;
        // When no provider was selected, patientCase must be set, since its primary provider is
        // used instead.
        if (selectedProvider != null)
            p = selectedProvider;
        else
            p = patientCase.getPrimaryProvider();

        // Example: a new case with a medium makes five calls (caseCreate, refillRx, attach media,
        // set medium URI, messageSend); an existing case without a medium makes two (refillRx,
        // messageSend).
        if (isNewCase) {
            Provider fp = p;
            // A new case is created first, and the refill and its message then go to the
            // returned case.
            apiManager.caseCreate(getString(R.string.rx_refill_new_case), p)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (ifNotProcessError(result, false)) {
                            // Replacing patientCase matters: sentMessage later reads its id, so
                            // the message goes to the newly created case.
                            patientCase = result.getCase();
                            RefillCall(fp, patientCase.getCaseId());
                        }
                    });
        } else
            RefillCall(p, patientCase.getCaseId());
    }

    private void RefillCall(Provider provider, int caseId) {
        // The recipient is written into medicationRequest itself before it is converted for
        // saving, so the chosen provider is what the server receives.
        medicationRequest.setRecipientId(provider.getUserId());
        apiManager.refillRx(caseId, medicationRequest.asMedicationRequestSave())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ifNotProcessError(result, false)) {
                        // The server's copy of the request is passed on because its messageId and
                        // rxRequestId are used by the next calls.
                        if (medicationRequest.getMedium() == null)
                            sentMessage(result.getMedicationRequest());
                        else
                            sendMedium(result.getMedicationRequest(), medicationRequest.getMedium());
                    }
                });
    }

    private void sendMedium(MedicationRequest medicationRequest, Medium medium) {
        // Only the progress text changes; the indicator from onSubmit stays up.
        setProgressText(getString(R.string.prescription_send_medium_uploading));
        apiManager.medicationRequestAttachMedia(medicationRequest.getRxRequestId(), medium)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ifNotProcessError(result, false)) {
                        updateMedium(medicationRequest, result.getMedium());
                    }
                });
    }

    private void updateMedium(MedicationRequest medicationRequest, Medium medium) {
        apiManager.medicationRequestSetMediumURI(medicationRequest.getRxRequestId(), medium)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ifNotProcessError(result, false)) {
                        sentMessage(result.getMedicationRequest());
                    }
                });
    }

    private void sentMessage(MedicationRequest medicationRequest) {
        CaseMessage message = new CaseMessage();
        // The case id comes from patientCase and the message id from the refill the server
        // returned; the message is built from nothing else.
        message.setCaseId(patientCase.getCaseId());
        message.setMessageId(medicationRequest.getMessageId());
        apiManager.messageSend(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // This is the only step in the chain that passes true to ifNotProcessError;
                    // all earlier steps pass false.
                    if (ifNotProcessError(result, true)) {
                        onSent(result.getCaseMessage());
                    }
                });
    }

    private void onSent(CaseMessage message) {
        caseManager.notifyMessageNew(message);
        AndroidUtils.showToast((Context) this, R.string.prescription_send_success);
        // Sets SUCCESS while this activity is still open, so it is the result delivered once
        // finish runs below.
        PrescriptionRefillActivity.setSuccessResult(this);

        // The message's out-of-office data decides the next screen, so getOutOfOffice() must not
        // be null here.
        if (message.getOutOfOffice().getOfficeClosed()) {
            AfterHoursActivity_.intent(this).outOfOffice(message.getOutOfOffice()).start();
        } else {
            DashboardActivity_.intent(this).start();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back and up both ask for confirmation instead of leaving; only a Yes in onYesClick sets
        // a result and finishes.
        cancel();
    }

    @Override
    protected void onUp() {
        cancel();
    }

    @Override
    public void onYesClick(Bundle arg0, String dialogTag) {
        // Dialogs are told apart by their tag against each fragment's class name; Guava's
        // Objects.equal also accepts a null tag, and any other tag is ignored.
        if (com.google.common.base.Objects.equal(dialogTag, QuestionnaireActivity.StartOverConfirmationDialogFragment.class.getName())) {
            PrescriptionRefillActivity.setStartOverResult(this);
            finish();
        } else if (com.google.common.base.Objects.equal(dialogTag, PrescriptionRefillActivity.CancelConfirmationDialogFragment.class.getName())) {
            PrescriptionRefillActivity.setCancelResult(this);
            finish();
        }

    }

    private void cancel() {
        PrescriptionRefillActivity.CancelConfirmationDialogFragment.show(getSupportFragmentManager());
    }
}
