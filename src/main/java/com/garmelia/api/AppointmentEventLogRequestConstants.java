package com.garmelia.api;

/**
 * The Appointment Event Log Request Constants
 *
 */
public class AppointmentEventLogRequestConstants {
    /**
     * JSON keys for AppointmentEventLogRequest fields; each value is the exact name serialized.
     */
    public static final String COLUMN_CONNECTION = "connection";
    public static final String COLUMN_TOKEN = "token";
}
