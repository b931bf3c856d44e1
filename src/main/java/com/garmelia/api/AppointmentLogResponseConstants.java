package com.garmelia.api;

/**
 * The Appointment Log Response Constants
 *
 */
public class AppointmentLogResponseConstants {
    /**
     * JSON key holding the nested AppointmentLog object in the response.
     */
    public static final String COLUMN_APPOINTMENTLOG = "appointmentLog";
}
