package com.garmelia.api;

/**
 * JSON key names for question group fields. They must match the server's keys.
 */
public class QuestionGroupConstants {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_QUESTIONS = "questions";
    public static final String COLUMN_VALID = "valid";
    public static final String COLUMN_VALIDATIONERROR = "validationError";
    public static final String COLUMN_NUMQUESTIONSREPORTED = "numQuestionsReported";
}
