/*
 * Holds the key strings for a device reading's value, unit, date taken, reading type and source;
 * each must match the payload's key exactly.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link DeviceData}.
 */
public class DeviceDataConstants {

    public static final String COLUMN_VALUE = "value";

    public static final String COLUMN_UNIT = "unit";

    public static final String COLUMN_DATETAKEN = "dateTaken";

    public static final String COLUMN_READINGTYPE = "readingType";

    public static final String COLUMN_SOURCE = "source";

}
