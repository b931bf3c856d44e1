/*
 * Case-picker step for a questionnaire, whose action button is labelled with the begin string. The
 * chosen case decides whether the next screen creates a new case and attaches the questionnaire,
 * or attaches it to an existing case. This screen then reports RESULT_OK and closes.
 */
package com.garmelia.ui.activity.cases;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Issue;
import com.garmelia.ui.activity.base.ChooseCaseActivity;

public class QuestionnaireChooseCaseActivity extends ChooseCaseActivity {

    /**
     * Filled from the "issue" intent extra and passed unchanged to whichever screen opens next.
     */
    Issue issue;

    @Override
    protected void onActionButton(Case patientCase) {
        // With a null case nothing happens: no screen opens, no result is set and the picker stays
        // open.
        if(patientCase != null) {
            /* Integer.MIN_VALUE marks the entry for a new case */
            if(patientCase.getCaseId() == Integer.MIN_VALUE) {
                CreateAndAttachQuestionnaireActivity_.intent(QuestionnaireChooseCaseActivity.this)
                        .issue(issue)
                        .selectedProvider(selectedProvider)
                        .start();
            }
            else {
                AttachQuestionnaireActivity_.intent(QuestionnaireChooseCaseActivity.this)
                        .issue(issue)
                        .patientCase(patientCase)
                        .start();
            }

            // The picker closes right after the next screen starts, so going back from that screen
            // skips it, and its caller sees RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getActionButtonTextId()
    {
        return R.string.begin;
    }
}
