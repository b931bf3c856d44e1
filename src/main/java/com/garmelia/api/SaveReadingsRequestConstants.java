/*
 * Lists the JSON keys SaveReadingsRequest uses for its device id and readings.
 */
package com.garmelia.api;

public class SaveReadingsRequestConstants {
    public static final String COLUMN_DEVICEID = "deviceId";
    public static final String COLUMN_READINGS = "readings";
}
