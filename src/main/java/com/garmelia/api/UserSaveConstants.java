/*
 * JSON keys that UserSave binds to its userId and email fields.
 */
package com.garmelia.api;

public class UserSaveConstants {
    public static final String COLUMN_USERID = "userId";
    public static final String COLUMN_EMAIL = "email";
}
