package com.garmelia.api;

/* Constants for the `CaseMessage` object.  Each of these corresponds to column (member variable) in the Object. */

@SuppressWarnings({"unused", "WeakerAccess"})
public class CaseMessageConstants {

    // Each value is the JSON key for the CaseMessage field of the same name through
    // @SerializedName. Changing one changes what gson reads and writes.
    public static final String COLUMN_MESSAGEID = "messageId";  /* Type: int */


    public static final String COLUMN_SENDERID = "senderId";  /* Type: int */


    public static final String COLUMN_RECIPIENTID = "recipientId";  /* Type: int */


    public static final String COLUMN_NAME = "name";  /* Type: String */


    public static final String COLUMN_CASEID = "caseId";  /* Type: int */


    public static final String COLUMN_SENTAT = "sentAt";  /* Type: Date */


    public static final String COLUMN_READ = "read";  /* Type: boolean */


    public static final String COLUMN_BODY = "body";  /* Type: object */


    // document, medium, educationContent, questionnaire and rxReq are arrays in CaseMessage though
    // noted as object.
    public static final String COLUMN_DOCUMENT = "document";  /* Type: object */


    public static final String COLUMN_MEDIUM = "medium";  /* Type: object */


    public static final String COLUMN_EDUCATIONCONTENT = "educationContent";  /* Type: object */


    public static final String COLUMN_QUESTIONNAIRE = "questionnaire";  /* Type: object */


    public static final String COLUMN_RXREQ = "rxReq";  /* Type: object */


    public static final String COLUMN_SENDER = "sender";  /* Type: object */


    public static final String COLUMN_RECIPIENT = "recipient";  /* Type: object */


    // These keys end in upper-case URI, and gson matches JSON keys with exact case.
    public static final String COLUMN_RECIPIENTPHOTOURI = "recipientPhotoURI";  /* Type: String */


    public static final String COLUMN_SENDERPHOTOURI = "senderPhotoURI";  /* Type: String */


    public static final String COLUMN_PATIENTDISPLAYNAME = "patientDisplayName";  /* Type: String */


    public static final String COLUMN_OUTOFOFFICE = "outOfOffice";  /* Type: object */

}
