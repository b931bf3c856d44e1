/*
 * Holds the JSON key that ExternalData's serialized-name annotation binds its nested field to.
 */
package com.garmelia.api;

public class ExternalDataConstants {

    public static final String COLUMN_OPENTOK = "openTok";
}
