package com.garmelia.api;

/**
 * Stores constants that identify the AnswerOption object attributes.
 */
public class AnswerOptionConstants {
  /**
   * JSON keys Gson uses for AnswerOption fields.
   */
  public static final String COLUMN_PATIENTTEXT = "patientText";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_REPORTED = "reported";
}
