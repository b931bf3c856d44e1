/*
 * Holds the five JSON keys that GetQuickLinkDataResponse binds its scheduled time, status code,
 * status display text, provider name and provider photo URI to.
 */
package com.garmelia.api;

public class GetQuickLinkDataResponseConstants {

    public static final String COLUMN_SCHEDULEDTIME = "scheduledTime";
    public static final String COLUMN_APPOINTMENTSTATUSLU = "appointmentStatusLU";
    public static final String COLUMN_APPOINTMENTSTATUSDISPLAY = "appointmentStatusDisplay";
    public static final String COLUMN_PROVIDERNAME = "providerName";
    public static final String COLUMN_PROVIDERPHOTOURI = "providerPhotoURI";
}
