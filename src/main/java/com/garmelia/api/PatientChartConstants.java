package com.garmelia.api;

public class PatientChartConstants {
    /**
     * The height of the patient.
     */
    public static final String COLUMN_HEIGHT = "height";

    /**
     * The weight of the patient.
     */
    public static final String COLUMN_WEIGHT = "weight";

    /**
     * The patient's conditions.
     */
    public static final String COLUMN_CONDITIONS = "conditions";

    /**
     * The patient's medications.
     */
    public static final String COLUMN_MEDICATIONS = "medications";

    /**
     * The patient's allergies.
     */
    public static final String COLUMN_ALLERGIES = "allergies";

    /**
     * The patient's notes.
     */
    public static final String COLUMN_NOTES = "notes";
}
