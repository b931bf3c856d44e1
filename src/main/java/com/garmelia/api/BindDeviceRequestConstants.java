package com.garmelia.api;

/**
 * The Bind Device Request Constants
 *
 */
public class BindDeviceRequestConstants {
    /**
     * JSON key for the device id sent in BindDeviceRequest.
     */
    public static final String COLUMN_DEVICEID = "deviceId";
}
