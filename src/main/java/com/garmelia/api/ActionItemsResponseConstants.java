package com.garmelia.api;

/**
 * Stores constants that identify the ActionItemsResponse object attributes.
 */
public class ActionItemsResponseConstants {
  /**
   * JSON key for the action item array. It must match the key in the payload Gson reads.
   */
  public static final String COLUMN_ACTIONITEMS = "actionItems";
}
