/*
 * Holds the JSON keys that ActionItem's SerializedName annotations use, so Gson maps each
 * ActionItem field under these strings; changing a value renames that key.
 */
package com.garmelia.api;

/**
 * Stores constants that identify the ActionItem object attributes.
 */
public class ActionItemConstants {
  public static final String COLUMN_TYPE = "type";
  public static final String COLUMN_RESOURCE = "resource";
  public static final String COLUMN_RESOURCEID = "resourceId";
  public static final String COLUMN_STATUS = "status";
  public static final String COLUMN_SENDERDISPLAYNAME = "senderDisplayName";
  public static final String COLUMN_TIMESTAMP = "timestamp";
  public static final String COLUMN_DISPLAY = "display";
}
