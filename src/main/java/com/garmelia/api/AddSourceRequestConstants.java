package com.garmelia.api;

/**
 * Stores constants that identify the AddSourceRequest object attributes.
 */
public class AddSourceRequestConstants {
  /**
   * JSON key for the source field. Changing it changes the request body.
   */
  public static final String COLUMN_SOURCE = "source";
}
