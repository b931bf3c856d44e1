/*
 * Holds the JSON key issues, used by IssuesResponse's only field.
 */
package com.garmelia.api;

public class IssuesResponseConstants
{
    public static final String COLUMN_ISSUES = "issues";
}
