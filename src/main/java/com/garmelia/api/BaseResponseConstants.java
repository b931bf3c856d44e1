package com.garmelia.api;

/**
 * The Base Response constants
 *
 */
public class BaseResponseConstants {
    /**
     * JSON key name data; changing the value changes which key is matched.
     */
    public static final String COLUMN_DATA = "data";
}
