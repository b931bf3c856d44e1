package com.garmelia.api;

/* Constants for the `CaseCardResponse` object.  Each of these corresponds to column (member variable) in the Object. */

@SuppressWarnings({"unused", "WeakerAccess"})
public class CaseCardResponseConstants {

    // This is the gson key for CaseCardResponse.caseField. Changing it changes the JSON.
    public static final String COLUMN_CASE = "case";  /* Type: object */
}
