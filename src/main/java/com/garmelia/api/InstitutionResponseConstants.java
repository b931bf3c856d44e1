/*
 * Holds the JSON key under which InstitutionResponse receives its nested institution.
 */
package com.garmelia.api;

public class InstitutionResponseConstants {

    public static final String COLUMN_INSTITUTION = "institution";
}
