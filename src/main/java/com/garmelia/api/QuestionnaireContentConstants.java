/*
 * Names the JSON keys of QuestionnaireContent as constants; each string equals the @SerializedName
 * key of the field with the matching name.
 */
package com.garmelia.api;

public class QuestionnaireContentConstants {
    public static final String COLUMN_QUESTIONNAIRENUMBER = "questionnaireNumber";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TOPIC = "topic";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_ESTIMATEDTIME = "estimatedTime";
    public static final String COLUMN_QUESTIONGROUPS = "questionGroups";
}
