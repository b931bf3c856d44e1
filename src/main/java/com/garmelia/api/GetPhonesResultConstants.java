/*
 * Holds the four JSON keys that GetPhonesResult binds its patient id, both phones and nested
 * request to.
 */
package com.garmelia.api;

public class GetPhonesResultConstants {

    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_PRIMARYPHONE = "primaryPhone";
    public static final String COLUMN_SECONDARYPHONE = "secondaryPhone";
    public static final String COLUMN_REQUEST = "request";
}
