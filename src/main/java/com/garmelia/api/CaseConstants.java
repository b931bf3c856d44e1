package com.garmelia.api;

/* Constants for the `Case` object.  Each of these corresponds to column (member variable) in the Object. */

@SuppressWarnings({"unused", "WeakerAccess"})
public class CaseConstants {

    // Each value is the JSON key of the matching Case field through @SerializedName. Type notes
    // give the Java field type, and object covers both nested models and arrays.
    public static final String COLUMN_CASEID = "caseId";  /* Type: int */


    public static final String COLUMN_PROVIDERID = "providerId";  /* Type: int */


    public static final String COLUMN_PATIENTID = "patientId";  /* Type: int */


    public static final String COLUMN_NAME = "name";  /* Type: String */


    public static final String COLUMN_CASESTATUSLU = "caseStatusLU";  /* Type: int */


    public static final String COLUMN_CASEDATE = "caseDate";  /* Type: Date */


    public static final String COLUMN_NEXTRESPONSEDEADLINE = "nextResponseDeadline";  /* Type: Date */


    public static final String COLUMN_LIMITNEWREQUESTS = "limitNewRequests";  /* Type: object */


    public static final String COLUMN_DISMISSED = "dismissed";  /* Type: boolean */


    public static final String COLUMN_FLAGGED = "flagged";  /* Type: boolean */


    public static final String COLUMN_DISPLAYNAME = "displayName";  /* Type: String */


    public static final String COLUMN_ATTACHNEWREQUESTS = "attachNewRequests";  /* Type: boolean */


    // message and provider hold arrays in Case even though noted as object.
    public static final String COLUMN_MESSAGE = "message";  /* Type: object */


    public static final String COLUMN_PROVIDER = "provider";  /* Type: object */


    public static final String COLUMN_APPOINTMENT = "appointment";  /* Type: object */

}
