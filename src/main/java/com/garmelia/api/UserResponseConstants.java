/*
 * Holds one key string, "user", for naming a user field in responses.
 */
package com.garmelia.api;

public class UserResponseConstants {
    public static final String COLUMN_USER = "user";
}
