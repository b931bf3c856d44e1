/*
 * Holds the JSON key names for AppointmentLog's @SerializedName annotations. Each string equals
 * the field it maps, so JSON and Java names match exactly, including the mixed-case userTypeLU.
 */
package com.garmelia.api;

/**
 * The Appointment Log constants
 *
 */
public class AppointmentLogConstants {
    public static final String COLUMN_APPOINTMENTLOGID = "appointmentLogId";
    public static final String COLUMN_APPOINTMENTID = "appointmentId";
    public static final String COLUMN_USERID = "userId";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_EVENT = "event";
    public static final String COLUMN_USERTYPELU = "userTypeLU";
    public static final String COLUMN_CONNECTIONID = "connectionId";
    public static final String COLUMN_SESSIONID = "sessionId";
    public static final String COLUMN_REASON = "reason";
}
