/*
 * Holds the JSON key under which GetPhonesResponse receives its nested result.
 */
package com.garmelia.api;

public class GetPhonesResponseConstants {

    public static final String COLUMN_GETPHONESRESULT = "getPhonesResult";
}
