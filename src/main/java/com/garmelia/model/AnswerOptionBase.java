package com.garmelia.model;

/**
 * Model object representing an answer option
 */
public abstract class AnswerOptionBase {

    /**
     * Returns the reported value for the current answer option
     *
     * @return the reported value
     */
    public abstract Object getReported();

    /**
     * Sets the reported value for the current answer option
     *
     * @param b to set report to
     */
    public abstract void setReported(Object b);

    /**
     * Returns true if the current answer option was reported
     *
     * @return true if answer was reported
     */
    public boolean getBooleanReported() {
        // Null or non-Boolean reports count as not reported.
        return getReported() instanceof Boolean && (Boolean) getReported();
    }

    /**
     * Updates the reported value for the current answer option
     */
    public void toggleBooleanReported() {
        // A null report toggles to true. Non-Boolean reports are left unchanged.
        if (getReported() == null || getReported() instanceof Boolean) {
            setReported(getReported() == null || !(Boolean) getReported());
        }
    }
}
