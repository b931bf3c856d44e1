/*
 * Holds the key strings that Provider uses both as Gson JSON names in its SerializedName
 * annotations and as the labels toString prints, one constant per Provider field. Because
 * annotation arguments must be compile-time constants, these must stay static final String
 * literals. Changing a value changes the JSON key Provider expects.
 */
package com.garmelia.api;

public class ProviderConstants {
    public static final String COLUMN_PROVIDERID = "providerId";
    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_PROVIDERPATIENTID = "providerPatientId";
    public static final String COLUMN_USERID = "userId";
    public static final String COLUMN_FIRSTNAME = "firstName";
    public static final String COLUMN_LASTNAME = "lastName";
    public static final String COLUMN_DISPLAYNAME = "displayName";
    public static final String COLUMN_PHONENUMBER = "phoneNumber";
    public static final String COLUMN_CONTACTPHONENUMBER = "contactPhoneNumber";
    public static final String COLUMN_PRIMARY = "primary";
    public static final String COLUMN_INSTITUTIONID = "institutionId";
    public static final String COLUMN_PROFILEPHOTOURI = "profilePhotoURI";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_RESPONSETIME = "responseTime";
    public static final String COLUMN_INSTITUTION = "institution";
    public static final String COLUMN_RELATIONSHIPSTATUSLU = "relationshipStatusLU";
    public static final String COLUMN_SHAREDEVICEDATA = "shareDeviceData";
    public static final String COLUMN_LIMITNEWREQUESTS = "limitNewRequests";
}
