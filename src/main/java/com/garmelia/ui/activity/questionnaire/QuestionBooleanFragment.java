/*
 * Yes/no question. A yes on an answer whose control type is YES_EMERGENCY calls showEmergency with
 * the provider and records nothing. Any other yes, and every no, sets the reported flag and passes
 * the position and question to the controller, which must be set.
 */
package com.garmelia.ui.activity.questionnaire;

import com.garmelia.api.Provider;
import com.garmelia.model.AnswerBase;

public class QuestionBooleanFragment extends QuestionEmergencyFragment {

    Provider provider;

    void onYes() {
        final AnswerBase.UIControlType uiOptionConnectorEnum = question.getAnswer().getUIControlTypeEnum();
        if (uiOptionConnectorEnum != null && uiOptionConnectorEnum == AnswerBase.UIControlType.YES_EMERGENCY) {
            showEmergency(provider);
        } else {
            setAnswer(true);
        }
    }

    void onNo() {
        setAnswer(false);
    }

    private void setAnswer(boolean isYes) {
        question.getAnswer().setReported(isYes);
        controller.questionAnswered(position, question);
    }
}
