/*
 * Holds the JSON key names that AppointmentCheckinResponse's @SerializedName annotations use; each
 * value equals the Java field name it maps.
 */
package com.garmelia.api;

/**
 * The Appointment Checkin Response Constants
 *
 */
public class AppointmentCheckinResponseConstants {
    public static final String COLUMN_OPENTOK = "openTok";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_PATIENT = "patient";
    public static final String COLUMN_APPOINTMENTID = "appointmentId";
    public static final String COLUMN_SCHEDULEDSTARTTIME = "scheduledStartTime";
}
