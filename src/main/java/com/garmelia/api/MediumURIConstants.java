/*
 * JSON key for the single field of MediumURI.
 */
package com.garmelia.api;

public class MediumURIConstants {

    public static final String COLUMN_MEDIUMURI = "mediumURI";
	
}
