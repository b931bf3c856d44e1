/*
 * Holds one JSON key for each of Patient's @SerializedName fields. Gson matches JSON by these
 * strings, not by the Java field names, so changing a value renames the key in the JSON while the
 * field keeps its name.
 */
package com.garmelia.api;

public class PatientConstants {
    /**
     * The patient's ID.
     */
    public static final String COLUMN_PATIENTID = "patientId";

    /**
     * The user's ID.
     */
    public static final String COLUMN_USERID = "userId";

    public static final String COLUMN_FIRSTNAME = "firstName";

    public static final String COLUMN_LASTNAME = "lastName";

    public static final String COLUMN_DISPLAYNAME = "displayName";

    /**
     * The patient's nick/short name.
     */
    public static final String COLUMN_NICKNAME = "nickname";

    public static final String COLUMN_DISPLAYVALUE = "displayValue";

    /**
     * Read into an int field in Patient, while COLUMN_GENDERLU is read into a String field.
     */
    public static final String COLUMN_GENDER = "gender";

    public static final String COLUMN_PROFILEPHOTOURI = "profilePhotoURI";

    public static final String COLUMN_PROFILEPHOTOCONTENTTYPE = "profilePhotoContentType";

    public static final String COLUMN_DATEOFBIRTH = "dateOfBirth";

    public static final String COLUMN_PHONENUMBER = "phoneNumber";

    public static final String COLUMN_PRIMARYPHONENUMBER = "primaryPhoneNumber";

    public static final String COLUMN_SECONDARYPHONENUMBER = "secondaryPhoneNumber";

    public static final String COLUMN_VERIFICATIONCODE = "verificationCode";

    /**
     * The last 4 digits of the patient's SSN.
     */
    public static final String COLUMN_LASTFOURSOCIAL = "lastFourSocial";

    public static final String COLUMN_GENDERLU = "genderLU";

    /**
     * A separate key from COLUMN_DATEOFBIRTH, bound to a separate Date field in Patient.
     */
    public static final String COLUMN_DOB = "dob";

    public static final String COLUMN_ADDRESSLINE1 = "addressLine1";

    public static final String COLUMN_ADDRESSLINE2 = "addressLine2";

    public static final String COLUMN_CITY = "city";

    public static final String COLUMN_REGION = "region";

    public static final String COLUMN_POSTALCODE = "postalCode";

    public static final String COLUMN_COUNTRY = "country";

    public static final String COLUMN_CHART = "chart";

    public static final String COLUMN_PREFERREDPHARMACYID = "preferredPharmacyId";

    public static final String COLUMN_EXTERNALID = "externalId";

    public static final String COLUMN_APPOINTMENTS = "appointments";

    /**
     * Patient reads this key into its caseField field, since case cannot be a Java field name.
     */
    public static final String COLUMN_CASE = "case";
}
