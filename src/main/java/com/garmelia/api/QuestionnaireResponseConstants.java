/*
 * Holds the JSON key under which QuestionnaireResponse carries its questionnaire.
 */
package com.garmelia.api;

public class QuestionnaireResponseConstants {
    public static final String COLUMN_QUESTIONNAIRE = "questionnaire";
}
