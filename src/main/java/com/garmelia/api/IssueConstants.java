/*
 * Each constant equals the JSON key of the matching Issue field, as given in its @SerializedName
 * annotation.
 */
package com.garmelia.api;

public class IssueConstants
{
    public static final String COLUMN_ISSUEID = "issueId";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_QNRTEMPLATEID = "qnrTemplateId";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_PROVIDERID = "providerId";
}
