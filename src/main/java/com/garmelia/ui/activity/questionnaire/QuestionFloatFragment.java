/*
 * Question screen that collects a decimal number from two pickers, one of whole numbers and one of
 * tenths. It stores either that number or, for "unknown", a NullBoolean as the answer's reported
 * value. It then tells the controller that the question at this position is answered.
 */
package com.garmelia.ui.activity.questionnaire;

import android.annotation.SuppressLint;
import android.view.Gravity;

import com.garmelia.api.Answer;
import com.garmelia.model.NullBoolean;
import com.garmelia.ui.widget.PickerView;

import java.util.ArrayList;

/**
 * Base class for question fragment based on a float number.
 */
public class QuestionFloatFragment extends QuestionBaseFragment {

    private static final int DEFAULT_MIN = 95;
    private static final int DEFAULT_MAX = 106;

    PickerView integerPicker;

    PickerView decimalPicker;

    @SuppressLint("RtlHardcoded")
    void afterViews() {
        Answer answer = question.getAnswer();
        ArrayList<String> content = new ArrayList<>();

        // A min or max of zero or less falls back to the defaults. The loop stops before max, so
        // with the defaults the whole-number picker lists 95 through 105.
        int min = answer.getMin() <= 0 ? DEFAULT_MIN : answer.getMin();
        int max = answer.getMax() <= 0 ? DEFAULT_MAX : answer.getMax();
        for (int i = min; i < max; i++) {
           content.add("" + i);
        }
        integerPicker.setList(content);
        integerPicker.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        ArrayList<String> decimalContent = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            decimalContent.add("." + i);
        }
        decimalPicker.setList(decimalContent);
        decimalPicker.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    void onNext() {
        setAnswer(getValue());
    }

    void onUnknown() {
        setAnswer(new NullBoolean());
    }

    private void setAnswer(Object result) {
        question.getAnswer().setReported(result);
        controller.questionAnswered(position, question);
    }

    private float getValue() {
        // The two picker strings are joined: "98" and ".6" give "98.6", which parses to 98.6f. If
        // both parse attempts fail, the method returns 0.
        String stringValue = integerPicker.getSelected() + decimalPicker.getSelected();
        try {
            return Float.parseFloat(stringValue);
        } catch (Throwable ignore1) {
            try {
                // retry with a comma as the decimal separator
                return Float.parseFloat(stringValue.replace(".", ","));
            } catch (Throwable ignore2) {
            }
        }
        return 0;
    }
}
