/*
 * JSON keys that UserPreferences binds to its language and pin fields.
 */
package com.garmelia.api;

public class UserPreferencesConstants {
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_PIN = "pin";
}
