/*
 * Holds the JSON keys that Answer's SerializedName annotations use, so Gson reads and writes each
 * Answer field under these exact strings.
 */
package com.garmelia.api;

/**
 * Stores constants that identify the Answer object attributes.
 */
public class AnswerConstants {
  public static final String COLUMN_ANSWERTYPE = "answerType";
  /**
   * Matching is case-sensitive, so this capitalised key must stay as the payload spells it.
   */
  public static final String COLUMN_UICONTROLTYPE = "UIControlType";
  public static final String COLUMN_MIN = "min";
  public static final String COLUMN_MAX = "max";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_REPORTED = "reported";
  public static final String COLUMN_OPTIONS = "options";
  public static final String COLUMN_VALIDATIONERROR = "validationError";
  public static final String COLUMN_MEDIA = "media";
}
