/*
 * Holds the camelCase key strings for a device record's fields. Nine of them also appear, with
 * identical values, in DeviceSaveConstants: type, userId, deviceId, notification settings and
 * token, unique identifier, OS version, manufacturer and model. Renaming a shared key here
 * therefore needs the same change there to keep both payloads consistent.
 */
package com.garmelia.api;

/**
 * Constants for the fields of {@link Device}.
 */
public class DeviceConstants {

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_USERID = "userId";

    public static final String COLUMN_DEVICEID = "deviceId";

    public static final String COLUMN_REGISTERED = "registered";

    public static final String COLUMN_DISPLAYVALUE = "displayValue";

    public static final String COLUMN_NOTIFICATIONENABLED = "notificationEnabled";

    public static final String COLUMN_NOTIFICATIONTOKEN = "notificationToken";

    public static final String COLUMN_APPIDENTIFIER = "appIdentifier";

    public static final String COLUMN_UNIQUEIDENTIFIER = "uniqueIdentifier";

    public static final String COLUMN_OSVERSION = "osVersion";

    public static final String COLUMN_MANUFACTURER = "manufacturer";

    public static final String COLUMN_MODEL = "model";

    public static final String COLUMN_PRODUCTIONGATEWAY = "productionGateway";

}
