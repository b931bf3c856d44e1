/*
 * Holds the key strings for saving a device. They are a subset of DeviceConstants with identical
 * values, leaving out registered, displayValue, appIdentifier and productionGateway. All keys are
 * case-sensitive camelCase.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link DeviceSave}.
 */
public class DeviceSaveConstants {

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_USERID = "userId";

    public static final String COLUMN_DEVICEID = "deviceId";

    public static final String COLUMN_NOTIFICATIONENABLED = "notificationEnabled";

    public static final String COLUMN_NOTIFICATIONTOKEN = "notificationToken";

    public static final String COLUMN_UNIQUEIDENTIFIER = "uniqueIdentifier";

    public static final String COLUMN_OSVERSION = "osVersion";

    public static final String COLUMN_MANUFACTURER = "manufacturer";

    public static final String COLUMN_MODEL = "model";

}
