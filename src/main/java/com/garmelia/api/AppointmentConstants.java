/*
 * Holds string constants naming the JSON keys of an appointment record: ids, status and type
 * codes, patient and provider check-in flags and times, end time, duration, provider, external
 * data, scheduled start and alert flags.
 */
package com.garmelia.api;

/**
 * The Appointment Constants
 *
 */
public class AppointmentConstants {
    public static final String COLUMN_APPOINTMENTID = "appointmentId";
    public static final String COLUMN_PROVIDERID = "providerId";
    public static final String COLUMN_PATIENTID = "patientId";
    /**
     * The "LU" suffix must keep this exact spelling and case, because Gson matches JSON keys
     * case-sensitively.
     */
    public static final String COLUMN_APPOINTMENTSTATUSLU = "appointmentStatusLU";
    public static final String COLUMN_APPOINTMENTTYPELU = "appointmentTypeLU";
    public static final String COLUMN_PATIENTCHECKEDIN = "patientCheckedIn";
    public static final String COLUMN_PATIENTCHECKEDINTIME = "patientCheckedInTime";
    public static final String COLUMN_PROVIDERCHECKEDIN = "providerCheckedIn";
    public static final String COLUMN_PROVIDERCHECKEDINTIME = "providerCheckedInTime";
    public static final String COLUMN_ENDTIME = "endTime";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_EXTERNALDATA = "externalData";
    /**
     * This string is the same as AppointmentCheckinResponseConstants.COLUMN_SCHEDULEDSTARTTIME,
     * but the two constants are separate, so changing one leaves the other as it is.
     */
    public static final String COLUMN_SCHEDULEDSTARTTIME = "scheduledStartTime";
    public static final String COLUMN_PATIENTWAITINGALERTPROCESSED = "patientWaitingAlertProcessed";
    public static final String COLUMN_PATIENTACKNOWLEDGED = "patientAcknowledged";
    public static final String COLUMN_DURATION = "duration";
}
