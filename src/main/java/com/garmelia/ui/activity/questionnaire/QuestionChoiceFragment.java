/*
 * Multiple-choice question. afterViews builds a QuestionChoicesAdapter that calls
 * onSelectedChanged each time the selection changes, then runs it once for the starting state.
 * onSelectedChanged shows the emergency view when a marked option is selected, moves on by itself
 * for single-choice questions, and otherwise sets the label and visibility of the next action from
 * the answer's min and max bounds.
 */
package com.garmelia.ui.activity.questionnaire;

import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.AnswerOption;
import com.garmelia.api.Provider;
import com.garmelia.utils.AndroidUtils;

public class QuestionChoiceFragment extends QuestionEmergencyFragment {

    TextView questionMessageView;

    TextView questionNextView;

    View questionActionContainerView;

    Provider provider;

    void onNext() {
        setAnswer();
    }

    void afterViews() {
        final QuestionChoiceFragment fragment = this;
        // The adapter is not stored; only its callback links it back to this fragment.
        new QuestionChoicesAdapter(getA(), find(R.id.question_choice_container), question, () -> fragment.onSelectedChanged());
        onSelectedChanged();
    }

    private void onSelectedChanged() {
        if (isEmergencyItemSelected()) {
            showEmergency(provider);
        }

        // A max of 0 is read as no upper limit. For min 1, max 1 and one option selected, the
        // answer is sent at once. For min 0 and nothing selected, the label is the none title and
        // the action is shown. For min 2, max 0 and one option selected, the action is hidden.
        int min = question.getAnswer().getMin();
        int max = question.getAnswer().getMax() == 0 ? Integer.MAX_VALUE : question.getAnswer().getMax();
        int selectedOptions = question.getAnswer().getSelectedOptions();

        //Auto continue if it's something like yes/no
        if (min == 1 && max == 1 && selectedOptions == 1) {
            setAnswer();
            return;
        }

        int textResId = min == 0 && selectedOptions == 0
                ? R.string.questionnaire_none_title
                : R.string.questionnaire_next_title;
        questionNextView.setText(textResId);

        boolean show;
        if (min == 0 && selectedOptions == 0) {
            show = true;
        } else {
            show = selectedOptions >= min && selectedOptions <= max;
        }

        if (show) {
            AndroidUtils.show2(questionActionContainerView);
        } else {
            AndroidUtils.hide(questionActionContainerView);
        }
    }

    private void setAnswer() {
        controller.questionAnswered(position, question);
    }

    private boolean isEmergencyItemSelected() {
        for (AnswerOption option : question.getAnswer().getOptions()) {
            // An option counts only when it is both reported and has the value 911. The first
            // match ends the loop.
            if (option.getBooleanReported() && option.getValue() == 911) {
                return true;
            }
        }
        return false;
    }
}
