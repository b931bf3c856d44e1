package com.garmelia.api;

/**
 * The Appointment Response Constants
 *
 */
public class AppointmentResponseConstants {
    /**
     * JSON key under which the response carries the appointment object.
     */
    public static final String COLUMN_APPOINTMENT = "appointment";
}
