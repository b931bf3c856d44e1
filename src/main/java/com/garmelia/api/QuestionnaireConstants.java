/*
 * Key strings binding each Questionnaire field to its JSON name in SerializedName and to its
 * toString label. As annotation arguments they must remain compile-time constant strings.
 */
package com.garmelia.api;

public class QuestionnaireConstants {
    public static final String COLUMN_QUESTIONNAIREID = "questionnaireId";
    public static final String COLUMN_MESSAGEID = "messageId";
    public static final String COLUMN_QUESTIONNAIRESTATUSLU = "questionnaireStatusLU";
    public static final String COLUMN_PROVIDERMESSAGEID = "providerMessageId";
    public static final String COLUMN_PATIENTMESSAGEID = "patientMessageId";
    public static final String COLUMN_NUMBEROFQUESTIONS = "numberOfQuestions";
    public static final String COLUMN_CURRENTQUESTIONGROUP = "currentQuestionGroup";
    public static final String COLUMN_NUMQUESTIONSREPORTED = "numQuestionsReported";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_MEDIUM = "medium";
    public static final String COLUMN_OUTOFOFFICE = "outOfOffice";
}
