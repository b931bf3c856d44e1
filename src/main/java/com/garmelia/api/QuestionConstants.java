/*
 * Key strings for a question's answer, id, patient instructions, patient text and provider text,
 * declared as static final String constants so they can serve as annotation arguments.
 */
package com.garmelia.api;

public class QuestionConstants {
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PATIENTINSTRUCTIONS = "patientInstructions";
    public static final String COLUMN_PATIENTTEXT = "patientText";
    public static final String COLUMN_PROVIDERTEXT = "providerText";
}
