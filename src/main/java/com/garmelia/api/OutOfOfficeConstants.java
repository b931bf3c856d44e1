/*
 * JSON key names for the OutOfOffice fields; OutOfOffice repeats them as literals, so a changed
 * key must be edited in both places.
 */
package com.garmelia.api;

public class OutOfOfficeConstants {

    public static final String COLUMN_AFTERHOURSTEXT  = "afterHoursText";
    public static final String COLUMN_AFTERHOURSPHONE = "afterHoursPhone";
    public static final String COLUMN_AFTERHOURSCALLLABEL = "afterHoursCallLabel";
    public static final String COLUMN_OFFICECLOSED = "officeClosed";
    
}
