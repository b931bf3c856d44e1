/*
 * Question screen that lists every integer from the answer's min to max inclusive in one picker
 * and reports the chosen number to the controller.
 */
package com.garmelia.ui.activity.questionnaire;

import android.text.TextUtils;

import com.garmelia.api.Answer;
import com.garmelia.ui.widget.PickerView;

import java.util.ArrayList;

/**
 * Base class for question fragment based on integer number.
 */
public class QuestionIntFragment extends QuestionBaseFragment {

    PickerView numberPicker;

    void afterViews() {
        Answer answer = question.getAnswer();

        ArrayList<String> content = new ArrayList<>();

        // If min is greater than max, the picker gets an empty list.
        for (int i = answer.getMin(); i <= answer.getMax(); i++) {
            content.add("" + i);
        }

        numberPicker.setList(content);
    }

    void onNext() {

        String value = numberPicker.getSelected();
        // An empty or non-digit selection is reported as null. For example, "-3" fails
        // isDigitsOnly because of the minus sign.
        setAnswer(TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)
            ? null : Integer.valueOf(Integer.parseInt(numberPicker.getSelected())));
    }

    private void setAnswer(Integer result) {
        question.getAnswer().setReported(result);
        controller.questionAnswered(position, question);
    }

}
