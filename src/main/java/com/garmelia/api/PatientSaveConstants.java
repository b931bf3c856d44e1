/*
 * Gives the JSON key names that the @SerializedName annotations on PatientSave use, so changing a
 * value here changes the field names Gson reads and writes.
 */
package com.garmelia.api;

public class PatientSaveConstants
{
    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_FIRSTNAME = "firstName";
    public static final String COLUMN_LASTNAME = "lastName";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_PHONENUMBER = "phoneNumber";
    public static final String COLUMN_SECONDARYPHONENUMBER = "secondaryPhoneNumber";
    public static final String COLUMN_DOB = "dob";
    public static final String COLUMN_PROFILEPHOTOURI = "profilePhotoURI";
    public static final String COLUMN_CHART = "chart";

}
