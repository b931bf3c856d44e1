/*
 * Decides whether a group of questions is valid and packs the group's answers into a
 * QuestionGroupAnswer for upload, one value per question.
 */
package com.garmelia.model;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.garmelia.api.Answer;
import com.garmelia.api.AnswerOption;
import com.garmelia.api.Question;
import com.garmelia.api.QuestionGroupAnswer;
import com.garmelia.api.QuestionGroupAnswerValue;

import java.util.ArrayList;
import java.util.List;

public abstract class QuestionGroupBase {

	public abstract Question[] getQuestions();

	public abstract String getValidationError();

	public AnswerBase.ValidationError getValidationErrorEnum() {
		return AnswerBase.ValidationError.fromErrorType(getValidationError());
	}

	public abstract Boolean getValid();

	public abstract int getId();

	public boolean isValid() {
		// An explicit valid flag from the data overrides everything. Otherwise any answer
		// reporting an error makes the group invalid, and failing that the group is valid only
		// when it has no validation error text.
		if (getValid() != null) {
			return getValid();
		}
		if (getQuestions() != null) {
			for (Question q : getQuestions()) {
				if (q.getAnswer() != null && q.getAnswer().hasError()) {
					return false;
				}
			}
		}
		return TextUtils.isEmpty(getValidationError());
	}

	public QuestionGroupAnswer gatherQuestionGroupAnswer() {
		QuestionGroupAnswer result = new QuestionGroupAnswer();
		result.setQuestionGroupId(getId());
		List<QuestionGroupAnswerValue> values = new ArrayList<QuestionGroupAnswerValue>();
		if (getQuestions() != null) {
			// A value is added for every question, even one with no answer, so each value's index
			// matches its question's index in the group.
			for (Question question : getQuestions()) {
				QuestionGroupAnswerValue answerValue = new QuestionGroupAnswerValue();
				Answer answer = question.getAnswer();
				if (answer != null) {
					answerValue.setMedia(answer.getMedia());
					switch (answer.getAnswerTypeEnum()) {
						case INT:
						case FLOAT:
						case BOOLEAN:
							// Numbers and booleans with no reported value are sent as JsonNull, so
							// the slot holds an explicit JSON null rather than an unset field,
							// which Gson would omit by default.
							if (answer.getReported() == null)
								answerValue.setValue(JsonNull.INSTANCE); else
								answerValue.setValue(answer.getReported());
							break;
						case TEXT:
						case INTERSTITIAL:
						case COMPOUND:
						case RANKED:
							// Text-like answers pass the reported object through unchanged, null
							// included.
							answerValue.setValue(answer.getReported());
							break;
						case CHOICE:
							AnswerOption[] options = answer.getOptions();
							if (options != null) {
								boolean[] checkedOptionsIndicators = new boolean[options.length];
								for (int i=0; i < options.length; i++) {
									AnswerOption option = options[i];
									// One flag per option, true only when the option reported
									// Boolean true: reported values true, "yes" and null give
									// true, false, false. With no options, no value is set.
									checkedOptionsIndicators[i] = (option.getReported() instanceof Boolean) && (Boolean)option.getReported();
								}
								answerValue.setValue(checkedOptionsIndicators);
							}
							break;
                        default:
					}
				}
				values.add(answerValue);
			}
		}
		result.setReported(values.toArray(new QuestionGroupAnswerValue[values.size()]));
		return result;
	}

}
