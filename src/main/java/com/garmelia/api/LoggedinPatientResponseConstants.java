/*
 * Holds the JSON key patients, used by LoggedinPatientResponse's only field.
 */
package com.garmelia.api;

public class LoggedinPatientResponseConstants
{
    public static final String COLUMN_PATIENTS = "patients";
}
