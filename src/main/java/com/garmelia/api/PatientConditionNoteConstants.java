/*
 * Gson matches PatientConditionNote's @SerializedName fields by these JSON keys, so changing a
 * value changes the key it reads and writes.
 */
package com.garmelia.api;

public class PatientConditionNoteConstants {
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_PROVIDERREPORTEDBY = "providerReportedBy";

    public static final String COLUMN_DATEREPORTED = "dateReported";

    public static final String COLUMN_TEXT = "text";
}
