package com.garmelia.api;

/**
 * Constants for the fields of {@link DeviceBindingResponse}.
 */
public class DeviceBindingResponseConstants {

    /**
     * JSON key holding the whole array of bindings, even though the name is singular.
     */
    public static final String COLUMN_DEVICEBINDING = "deviceBinding";

}
