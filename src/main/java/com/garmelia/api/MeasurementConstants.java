/*
 * Holds three string keys: userId, value and dateReported.
 */
package com.garmelia.api;

public class MeasurementConstants
{
    public static final String COLUMN_USERID = "userId";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_DATEREPORTED = "dateReported";
}
