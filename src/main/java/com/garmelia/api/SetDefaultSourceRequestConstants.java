/*
 * Names the JSON key for the defaultSource field of SetDefaultSourceRequest.
 */
package com.garmelia.api;

public class SetDefaultSourceRequestConstants {
    public static final String COLUMN_DEFAULTSOURCE = "defaultSource";
}
