/*
 * Key string binding QuestionGroupResponse's questionGroup field to its JSON name.
 */
package com.garmelia.api;

public class QuestionGroupResponseConstants {
    public static final String COLUMN_QUESTIONGROUP = "questionGroup";
}
