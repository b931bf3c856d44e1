package com.garmelia.api;

/* Constants for the `CaseCreateTriageRequest` object.  Each of these corresponds to column (member variable) in the Object. */

@SuppressWarnings({"unused", "WeakerAccess"})
public class CaseCreateTriageRequestConstants {

    // These are the JSON keys for the CaseCreateTriageRequest fields. Changing a value changes the
    // key gson writes and expects.
    public static final String COLUMN_RECIPIENTID = "recipientId";  /* Type: int */


    public static final String COLUMN_SENDERID = "senderId";  /* Type: int */


    public static final String COLUMN_ISSUEID = "issueId";  /* Type: int */


    public static final String COLUMN_CASENAME = "caseName";  /* Type: String */

}
