/*
 * Holds the JSON key of IssueContent's only field, description.
 */
package com.garmelia.api;

public class IssueContentConstants
{
    public static final String COLUMN_DESCRIPTION = "description";
}
