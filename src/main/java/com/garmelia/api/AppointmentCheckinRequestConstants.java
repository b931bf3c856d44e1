package com.garmelia.api;

/**
 * Stores constants that identify the AppointmentCheckinRequest object attributes.
 */
public class AppointmentCheckinRequestConstants {
  /**
   * JSON key for the token. The request body uses this exact name.
   */
  public static final String COLUMN_TOKEN = "token";
}
