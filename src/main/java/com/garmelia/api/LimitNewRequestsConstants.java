/*
 * Each constant equals the JSON key of the matching LimitNewRequests field, as given in its
 * @SerializedName annotation.
 */
package com.garmelia.api;

public class LimitNewRequestsConstants
{
    public static final String COLUMN_LIMITNEWREQUESTTEXT = "limitNewRequestText";
    public static final String COLUMN_LIMITNEWREQUESTPHONE = "limitNewRequestPhone";
    public static final String COLUMN_LIMITNEWREQUESTCALLLABEL = "limitNewRequestCallLabel";
    public static final String COLUMN_LIMITNEWREQUEST = "limitNewRequest";
}
