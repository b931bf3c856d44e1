package com.garmelia.api;

/**
 * Constants for the fields of {@link EducationContentResponse}.
 *
 * @see EducationContent
 * @see EducationContentResponse
 *
 */
public class EducationContentResponseConstants {

    /**
     * JSON key binding the nested EducationContent object in the response.
     */
    public static final String COLUMN_EDUCATIONCONTENT = "educationContent";

}
