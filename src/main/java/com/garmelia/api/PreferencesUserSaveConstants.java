/*
 * Holds the JSON key for the preferences field of PreferencesUserSave.
 */
package com.garmelia.api;

public class PreferencesUserSaveConstants
{
    public static final String COLUMN_PREFERENCES = "preferences";

}
