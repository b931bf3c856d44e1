/*
 * Holds five JSON key strings for the phone lookup request: first and last name, dob,
 * lastFourSocial and a verification code.
 */
package com.garmelia.api;

public class GetPhonesRequestConstants {

    public static final String COLUMN_FIRSTNAME = "firstName";
    public static final String COLUMN_LASTNAME = "lastName";
    public static final String COLUMN_DOB = "dob";
    public static final String COLUMN_LASTFOURSOCIAL = "lastFourSocial";
    public static final String COLUMN_VERIFICATIONCODE = "verificationCode";
}
