/*
 * JSON keys bound by UsersLoginResponse to its six fields; the token and profilePhotoURI strings
 * equal those in UserConstants.
 */
package com.garmelia.api;

public class UsersLoginResponseConstants {
    public static final String COLUMN_TOKEN = "token";
    public static final String COLUMN_PROFILEPHOTOURI = "profilePhotoURI";
    public static final String COLUMN_USER = "user";
    public static final String COLUMN_PATIENT = "patient";
    public static final String COLUMN_PATIENTPROVIDER = "patientProvider";
    public static final String COLUMN_DEVICEBINDING = "deviceBinding";
}
