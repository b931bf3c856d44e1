/*
 * JSON key for the Medium held by MediumResponse.
 */
package com.garmelia.api;

public class MediumResponseConstants {

    public static final String COLUMN_MEDIUM = "medium";

}
