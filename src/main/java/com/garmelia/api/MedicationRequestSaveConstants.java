/*
 * JSON key names of MedicationRequestSave; its annotations repeat these literals instead of using
 * them, so change both together.
 */
package com.garmelia.api;

public class MedicationRequestSaveConstants {

    public static final String COLUMN_RECIPIENTID = "recipientId";
    public static final String COLUMN_SENDERID = "senderId";
    public static final String COLUMN_DRUGNAME = "drugName";
    public static final String COLUMN_PATIENTNOTE = "patientNote";    
	
}
