/*
 * Holds the JSON key of MedicationRequestResponse's only field.
 */
package com.garmelia.api;

public class MedicationRequestResponseConstants
{
    public static final String COLUMN_MEDICATIONREQUEST = "medicationRequest";
}
