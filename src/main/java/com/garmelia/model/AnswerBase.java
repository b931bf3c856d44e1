package com.garmelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.garmelia.R;
import com.garmelia.api.AnswerOption;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object representing an answer
 */
public abstract class AnswerBase {

    public static final int EMERGENCY_CODE = 911;

    /**
     * The different possible types of an answer
     */
    public enum AnswerType {
        BOOLEAN("boolean"),
        CHOICE("choice"),
        COMPOUND("compound"),
        FLOAT("float"),
        INT("int"),
        INTERSTITIAL("interstitial"),
        RANKED("ranked"),
        TEXT("text");

        private final String type;

        AnswerType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Matching ignores case. Null or unrecognised types give null, not a fallback constant.
         */
        public static AnswerType fromType(String type) {
            if (type != null) {
                for (AnswerType t : AnswerType.values()) {
                    if (t.type.equalsIgnoreCase(type)) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The different possible UI control types of an answer
     */
    public enum UIControlType {
        YES_EMERGENCY("yesEmergency"),
        PICKER("picker");

        private final String type;

        UIControlType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * As with AnswerType, an unknown or null control gives null.
         */
        public static UIControlType fromType(String type) {
            if (type != null) {
                for (UIControlType t : values()) {
                    if (t.type.equalsIgnoreCase(type)) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The different possible validation errors an answer might have
     */
    public enum ValidationError {
        ID_MISMATCH("idMismatch",
                R.string.answer_validation_error_idMismatch),
        ANSWER_COUNT_MISMATCH("answerCountMismatch",
                R.string.answer_validation_error_answerCountMismatch),
        ANSWER_TYPE_MISMATCH("answerTypeMismatch",
                R.string.answer_validation_error_answerTypeMismatch),
        MIN_NOT_MET("minNotMet",
                R.string.answer_validation_error_minNotMet),
        MAX_EXCEED("maxExceeded",
                R.string.answer_validation_error_maxExceeded),
        COMPOUND_MISMATCH("compoundMismatch",
                R.string.answer_validation_error_compoundMismatch),
        OPTION_COUNT_MISMATCH("optionCountMismatch",
                R.string.answer_validation_error_optionCountMismatch),
        MISSING_VALUE("missingValue",
                R.string.answer_validation_error_missingValue),
        MAX_LEN_EXCEEDED("maxLenExceeded",
                R.string.answer_validation_error_maxLenExceeded),
        OPTION_TYPE_MISMATCH("optionTypeMismatch",
                R.string.answer_validation_error_optionTypeMismatch),
        DATA_TYPE_MISMATCH("dataTypeMismatch",
                R.string.answer_validation_error_dataTypeMismatch),
        GENERAL("", R.string.answer_validation_error_general);

        private final String errorType;

        private final int descriptionId;

        ValidationError(String errorType, int id) {
            this.errorType = errorType;
            this.descriptionId = id;
        }

        public String getErrorType() {
            return errorType;
        }

        public int getDescriptionId() {
            return descriptionId;
        }

        /**
         * Resolves descriptionId through the given context's resources.
         */
        public String getDescription(Context context) {
            return context.getString(descriptionId);
        }

        /**
         * Null or unrecognised error strings fall back to GENERAL, so getValidationErrorEnum()
         * never returns null.
         */
        public static ValidationError fromErrorType(String errorType) {
            if (errorType != null) {
                for (ValidationError type : ValidationError.values()) {
                    if (type.errorType.equalsIgnoreCase(errorType)) {
                        return type;
                    }
                }
            }
            return GENERAL;
        }
    }

    /**
     * Returns the reported value as a boolean
     *
     * @return a boolean representing the answer value
     */
    public boolean getBooleanReported() {
        // False when nothing is reported or the reported value is not a Boolean.
        return getReported() instanceof Boolean && (Boolean) getReported();
    }

    /**
     * Returns the int value of the answer
     *
     * @return int value of answer
     */
    public abstract int getValue();

    /**
     * Returns the minimum number of options that should be reported
     * when min == 0 the patient may choose not to choose any of the available options
     *
     * @return minimum number of options that should be reported
     */
    public abstract int getMin();

    /**
     * Returns the maximum number of options that should be reported
     *
     * @return maximum number of options that should be reported
     */
    public abstract int getMax();

    /**
     * String representation of the answer
     *
     * @return answer type as a string
     */
    public abstract String getAnswerType();

    /**
     * String representation of the UI Control
     *
     * @return ui control as a string
     */
    public abstract String getUIControlType();

    /**
     * Answer options of the answer
     *
     * @return array of possible options
     */
    public abstract AnswerOption[] getOptions();

    /**
     * Object representing user selection for answer, modifies type based on answerType
     *
     * @return object reported
     */
    public abstract Object getReported();

    /**
     * String abstract type of error
     *
     * @return error as a string
     */
    public abstract String getValidationError();

    /**
     * Returns the current type as an {@link AnswerType}
     * @return answer type
     */
    public AnswerType getAnswerTypeEnum() {
        return AnswerType.fromType(getAnswerType());
    }

    /**
     * Returns the current ui control as an {@link UIControlType}
     * @return ui control type
     */
    public UIControlType getUIControlTypeEnum() {
        return UIControlType.fromType(getUIControlType());
    }

    /**
     * Returns the current error as an {@link ValidationError}
     * @return error
     */
    public ValidationError getValidationErrorEnum() {
        return ValidationError.fromErrorType(getValidationError());
    }

    /**
     * Gets a string representation of the report
     *
     * @param context Application context
     * @return a string representing answer
     */
    public String getAnswerValue(final Context context) {
        final AnswerType answerType = getAnswerTypeEnum();
        if (answerType == null) {
            return null;
        }
        switch (answerType) {
            // These types render only when the reported value is a Boolean. Any other value falls
            // through to the null return at the end.
            case BOOLEAN:
            case COMPOUND:
            case RANKED:
                if (getReported() instanceof Boolean) {
                    return context.getString(((Boolean) getReported())
                            ? R.string.answer_boolean_true
                            : R.string.answer_boolean_false);
                }
                break;

            // Text-like answers are returned as they are when reported as a String, and otherwise
            // give null.
            case TEXT:
            case INTERSTITIAL:
                if (getReported() instanceof String) {
                    return (String) getReported();
                }
                break;

            case CHOICE:
                // Collects the patient text of every option reported true, in option order. A null
                // or non-Boolean option report counts as not selected. For the selected options
                // "Cough" and "Fever" the result is "Cough\nFever". When min is 0 and nothing is
                // selected, the localized "none" string is shown instead.
                final List<String> options = new ArrayList<String>();
                if (getOptions() != null) {
                    // loop through all the options
                    for (AnswerOption option : getOptions()) {
                        if (option.getReported() instanceof Boolean
                                && (Boolean) option.getReported()) {
                            options.add(option.getPatientText());
                        }
                    }
                }
                // check if unanswered
                return getMin() == 0 && options.isEmpty()
                        ? context.getString(R.string.answer_choice_none)
                        : AndroidUtils.join("\n",
                        options.toArray(new String[options.size()]));

            case INT:
                // Any Number is accepted and truncated toward zero by intValue(), so 3.7 renders
                // as "3".
                if (getReported() instanceof Number) {
                    return ((Number) getReported()).intValue() + "";
                }
                break;

            case FLOAT:
                // Null is tested first because instanceof is false for null. Without this check
                // the unknown text would never be shown.
                if (getReported() == null) {
                    return context.getString(R.string.answer_float_unknown);
                }

                if (getReported() instanceof Number) {
                    // Formatted through the answer_float string resource, so precision and layout
                    // come from that resource.
                    return context.getString(R.string.answer_float,
                            ((Number) getReported()).floatValue());
                }
                break;

        }

        // Reached when the reported value has the wrong type for its answer type.
        return null;
    }

    /**
     * Returns the number of selected/reported options
     *
     * @return number of selected options
     */
    public int getSelectedOptions() {
        // Counts options whose report is Boolean true. A null options array gives 0.
        int selected = 0;

        if (getOptions() == null) {
            return selected;
        }

        for (AnswerOption option : getOptions()) {
            if (option.getBooleanReported()) {
                selected++;
            }
        }

        return selected;
    }

    /**
     * Returns true if the answer has a validation error
     *
     * @return true if found validatingError
     */
    public boolean hasError() {
        // A null or empty error string means no error.
        return !TextUtils.isEmpty(getValidationError());
    }

}
