/*
 * Base for fragments that show a single question. It holds the question, its position, the text
 * and error views, and the controller. The controller is the hosting activity when it implements
 * QuestionnaireController, and null otherwise. Subclasses assign the views and call
 * bindBaseQuestion, which shows or hides the patient text and shows the answer's validation error
 * description when the answer reports an error.
 */
package com.garmelia.ui.activity.questionnaire;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.garmelia.api.Question;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.utils.AndroidUtils;

public abstract class QuestionBaseFragment extends BaseFragment {

    TextView questionTextView;

    TextView questionErrorView;

    int position;

    Question question;

    QuestionnaireController controller;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QuestionnaireController) {
            controller = (QuestionnaireController) activity;
        }
    }

    void bindBaseQuestion() {
        if (TextUtils.isEmpty(question.getPatientText())) {
            AndroidUtils.hide(questionTextView);
        } else {
            AndroidUtils.show2(questionTextView);
            questionTextView.setText(question.getPatientText());
        }

        if (question.getAnswer().hasError()) {
            AndroidUtils.show2(questionErrorView);
            questionErrorView.setText(question.getAnswer().getValidationErrorEnum().getDescription(getA()));
        } else {
            AndroidUtils.hide(questionErrorView);
        }
    }
}
