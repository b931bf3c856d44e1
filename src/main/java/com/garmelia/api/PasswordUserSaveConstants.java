/*
 * Key names for a password and its confirmation value.
 */
package com.garmelia.api;

public class PasswordUserSaveConstants {

    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_CONFIRMATION = "confirmation";
	
}
