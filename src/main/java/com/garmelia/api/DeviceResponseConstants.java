package com.garmelia.api;

/**
 * Constants for the fields of {@link DeviceResponse}.
 */
public class DeviceResponseConstants {

    /**
     * A single, singular key, unlike the plural devices key in DevicesResponseConstants.
     */
    public static final String COLUMN_DEVICE = "device";

}
