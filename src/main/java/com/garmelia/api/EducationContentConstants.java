/*
 * Supplies the JSON keys that EducationContent's annotations bind. Each value is matched exactly,
 * so the case differences among keys matter.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link EducationContent}.
 *
 */
public class EducationContentConstants {

    public static final String COLUMN_MESSAGEID = "messageId";

    public static final String COLUMN_UPDATEDATE = "updateDate";

    public static final String COLUMN_PUBLICATIONDATE = "publicationDate";

    public static final String COLUMN_TITLE = "title";

    /**
     * The key is abstract, a Java keyword, so the bound field carries another name and only this
     * annotation value links it to the payload.
     */
    public static final String COLUMN_ABSTRACT = "abstract";

    public static final String COLUMN_TRANSCRIPT = "transcript";

    public static final String COLUMN_CONTENTTYPE = "contentType";

    /**
     * This key is all upper case, unlike the camelCase keys around it.
     */
    public static final String COLUMN_HTML = "HTML";

    public static final String COLUMN_DOCUMENTID = "documentId";

    public static final String COLUMN_OPENED = "opened";
}
