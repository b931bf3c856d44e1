package com.garmelia.api;

/**
 * Constants for the fields of {@link DevicesResponse}.
 */
public class DevicesResponseConstants {

    /**
     * JSON key of the device array. It is plural, unlike the single device key.
     */
    public static final String COLUMN_DEVICES = "devices";

}
