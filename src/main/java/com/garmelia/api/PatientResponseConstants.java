/*
 * The JSON key under which PatientResponse finds its patient object.
 */
package com.garmelia.api;

public class PatientResponseConstants {
    /**
     * The patient.
     */
    public static final String COLUMN_PATIENT = "patient";
}
