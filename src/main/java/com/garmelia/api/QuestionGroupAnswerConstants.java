package com.garmelia.api;

/**
 * JSON keys for QuestionGroupAnswer fields, also its toString labels.
 */
public class QuestionGroupAnswerConstants {
    public static final String COLUMN_QUESTIONGROUPID = "questionGroupId";
    public static final String COLUMN_REPORTED = "reported";
}
