/*
 * Previews an issue in a modal dialog and starts the questionnaire flow for it. Its views show the
 * issue's text and formatted description, and the button label depends on toOpenChooseCase.
 * onBegin either opens the case chooser for a result, or starts
 * CreateAndAttachQuestionnaireActivity and finishes with OK. An OK result from the chooser is
 * passed on and closes the preview; any other result leaves it open.
 */
package com.garmelia.ui.activity.cases;

import android.content.Intent;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.ModalDialogActivity;

public class AttachQuestionnairePreviewActivity extends ModalDialogActivity {

    TextView nameView;

    TextView descriptionView;

    TextView beginButton;

    Issue issue;

    Patient patient;

    Provider selectedProvider;

    /**
     * Marks the chooser's result in onActivityResult; other request codes go to the superclass.
     */
    public static final int REQUEST_CODE_CHOOSE_CASE = 101;

    @Override
    protected void configureActionBar(final android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        nameView.setText(issue.getText());
        descriptionView.setText(issue.getContentDescriptionFormatted());
        // The label matches the next step: "next" when the case chooser opens, otherwise "begin".
        final int beginTextId = toOpenChooseCase() ? R.string.next : R.string.begin;
        beginButton.setText(beginTextId);
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only OK closes the preview with OK; a cancelled chooser returns to this screen.
        if (requestCode == REQUEST_CODE_CHOOSE_CASE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void onBegin() {
        // Uses the same test as the button label, so "next" always leads to the chooser.
        if (toOpenChooseCase()) {
            QuestionnaireChooseCaseActivity_.intent(this)
                    .issue(issue)
                    .patient(patient)
                    .selectedProvider(selectedProvider)
                    .startForResult(REQUEST_CODE_CHOOSE_CASE);
        } else {
            // OK is set before finish so the caller receives it, and the new activity is started
            // before this one closes.
            setResult(RESULT_OK);
            CreateAndAttachQuestionnaireActivity_.intent(this)
                    .issue(issue)
                    .selectedProvider(selectedProvider)
                    .start();
            finish();
        }
    }

    // The case choice is offered only when the patient has a case, with the selected provider if one is set
    private boolean toOpenChooseCase() {
        // For example, cases for providers 3 and 7 return true when provider 7 is selected or none
        // is, and false when provider 5 is selected; a null patient, a null array or an empty
        // array returns false.
        if (patient == null) {
            return false;
        }
        final Case[] cases = patient.getCase();
        if (cases == null) {
            return false;
        }
        if (cases.length == 0) {
            return false;
        }
        if (selectedProvider == null) {
            return true;
        }
        for (Case aCase : cases) {
            if (aCase.getProviderId() == selectedProvider.getProviderId()) {
                return true;
            }
        }
        return false;
    }
}
