/*
 * Key strings binding QuestionGroupAnswerValue's value and media fields to JSON names.
 */
package com.garmelia.api;

public class QuestionGroupAnswerValueConstants {
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_MEDIA = "media";
}
