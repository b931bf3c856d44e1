/*
 * Supplies the exact camelCase JSON keys that Document's @SerializedName annotations bind to its
 * six fields.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link Document}.
 */
public class DocumentConstants {

    public static final String COLUMN_DOCUMENTURI = "documentURI";

    public static final String COLUMN_MESSAGEID = "messageId";

    public static final String COLUMN_DOCUMENTID = "documentId";

    public static final String COLUMN_CONTENTTYPE = "contentType";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_OPENED = "opened";

}
