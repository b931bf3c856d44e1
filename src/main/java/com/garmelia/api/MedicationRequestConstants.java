/*
 * Each constant equals the JSON key of the matching MedicationRequest field, as given in its
 * @SerializedName annotation, with one constant for each of the twenty fields.
 */
package com.garmelia.api;

public class MedicationRequestConstants
{
    public static final String COLUMN_RXID = "rxId";
    public static final String COLUMN_RXREQUESTID = "rxRequestId";
    public static final String COLUMN_MESSAGEID = "messageId";
    public static final String COLUMN_RECIPIENTID = "recipientId";
    public static final String COLUMN_SENDERID = "senderId";
    public static final String COLUMN_PHARMACYID = "pharmacyId";
    public static final String COLUMN_PHARMACYNAME = "pharmacyName";
    public static final String COLUMN_EDUCATIONCONTENTID = "educationContentId";
    public static final String COLUMN_DRUGNAME = "drugName";
    public static final String COLUMN_PATIENTNOTE = "patientNote";
    public static final String COLUMN_MEDIUMURI = "mediumURI";
    /**
     * Names a Date field, which a parcel carries as epoch milliseconds with -1 for null.
     */
    public static final String COLUMN_EXPIRATIONDATE = "expirationDate";
    public static final String COLUMN_STRENGTH = "strength";
    public static final String COLUMN_FROM = "from";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_INSTRUCTIONS = "instructions";
    public static final String COLUMN_REFILLSREMAINING = "refillsRemaining";
    /**
     * Also names a Date field, encoded in a parcel the same way as expirationDate.
     */
    public static final String COLUMN_STOPDATE = "stopDate";
    /**
     * Names a boolean field, parceled as 1 or 0.
     */
    public static final String COLUMN_OPENED = "opened";
    public static final String COLUMN_MEDIUM = "medium";
}
