/*
 * Holds eight JSON key strings for an institution record: its id, name, two address lines, city,
 * region, country and acceptDeviceData. The key for the institution inside InstitutionResponse is
 * kept in a separate constants class.
 */
package com.garmelia.api;

public class InstitutionConstants {
    public static final String COLUMN_INSTITUTIONID = "institutionId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESSLINE1 = "addressLine1";
    public static final String COLUMN_ADDRESSLINE2 = "addressLine2";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_REGION = "region";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_ACCEPTDEVICEDATA = "acceptDeviceData";
}
