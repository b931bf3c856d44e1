/*
 * Supplies the camelCase JSON keys that DeviceBinding's annotations bind; each must equal the
 * payload's key exactly, including case.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link DeviceBinding}.
 */
public class DeviceBindingConstants {

    public static final String COLUMN_DEVICEID = "deviceId";

    public static final String COLUMN_PATIENTID = "patientId";

    public static final String COLUMN_ENABLED = "enabled";

    public static final String COLUMN_ENABLEDFOROTHER = "enabledForOther";

}
