/*
 * Maps one device record from JSON through Gson, with each field taking the key named by its
 * DeviceConstants column, and implements DeviceBase's getters over those fields. The thirteen
 * fields also travel through Android parcels. writeToParcel writes them in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The date goes
 * as epoch milliseconds with -1 for null, and the booleans go as 1 or 0, so the two methods must
 * always change together.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.DeviceBase;

import java.util.Date;

import static com.garmelia.api.DeviceConstants.*;

/**
 * A device registered for the user, with its push settings
 *
 */
public class Device extends DeviceBase implements Parcelable {

    @SerializedName(COLUMN_TYPE)
    private String type;

    @SerializedName(COLUMN_USERID)
    private int userId;

    @SerializedName(COLUMN_DEVICEID)
    private int deviceId;

    @SerializedName(COLUMN_REGISTERED)
    private Date registered;

    @SerializedName(COLUMN_DISPLAYVALUE)
    private String displayValue;

    @SerializedName(COLUMN_NOTIFICATIONENABLED)
    private boolean notificationEnabled;

    @SerializedName(COLUMN_NOTIFICATIONTOKEN)
    private String notificationToken;

    @SerializedName(COLUMN_APPIDENTIFIER)
    private String appIdentifier;

    @SerializedName(COLUMN_UNIQUEIDENTIFIER)
    private String uniqueIdentifier;

    @SerializedName(COLUMN_OSVERSION)
    private String osVersion;

    @SerializedName(COLUMN_MANUFACTURER)
    private String manufacturer;

    @SerializedName(COLUMN_MODEL)
    private String model;

    @SerializedName(COLUMN_PRODUCTIONGATEWAY)
    private boolean productionGateway;

    /**
     * Gson and callers start from this empty device and fill the fields through the setters or
     * reflection.
     */
    public Device() {

    }

    /**
     * Each read must match writeToParcel's write at the same position, because a Parcel holds no
     * field names, only the order of the values.
     */
    Device(Parcel in) {
        type = in.readString();
        userId = in.readInt();
        deviceId = in.readInt();
        // The date travels as a long: -1 stands for a null date, and any other value is the epoch
        // milliseconds that go back into a new Date.
        long registeredTime = in.readLong();
        registered = registeredTime != -1 ? new Date(registeredTime) : null;
        displayValue = in.readString();
        // Booleans travel as ints, and only 1 reads back as true, so any other stored int gives
        // false.
        notificationEnabled = in.readInt() == 1;
        notificationToken = in.readString();
        appIdentifier = in.readString();
        uniqueIdentifier = in.readString();
        osVersion = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        productionGateway = in.readInt() == 1;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public Date getRegistered() {
        return registered;
    }

    public void setRegistered(Date registered) {
        this.registered = registered;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @Override
    public boolean getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    @Override
    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    @Override
    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    @Override
    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean getProductionGateway() {
        return productionGateway;
    }

    public void setProductionGateway(boolean productionGateway) {
        this.productionGateway = productionGateway;
    }

    /**
     * Wraps every field in quotes, including the ints and booleans, and prints a null field as the
     * word null.
     */
    @Override
    public String toString() {
        return "Device: {" +
                "\n  type=\"" + type + "\"," +
                "\n  userId=\"" + userId + "\"," +
                "\n  deviceId=\"" + deviceId + "\"," +
                "\n  registered=\"" + registered + "\"," +
                "\n  displayValue=\"" + displayValue + "\"," +
                "\n  notificationEnabled=\"" + notificationEnabled + "\"," +
                "\n  notificationToken=\"" + notificationToken + "\"," +
                "\n  appIdentifier=\"" + appIdentifier + "\"," +
                "\n  uniqueIdentifier=\"" + uniqueIdentifier + "\"," +
                "\n  osVersion=\"" + osVersion + "\"," +
                "\n  manufacturer=\"" + manufacturer + "\"," +
                "\n  model=\"" + model + "\"," +
                "\n  productionGateway=\"" + productionGateway + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same order the Parcel constructor reads: type, the two ids, registered,
        // display value, notification flag and token, app and unique identifiers, OS version,
        // manufacturer, model, gateway flag.
        dest.writeString(type);
        dest.writeInt(userId);
        dest.writeInt(deviceId);
        // A null date becomes -1. A date at 1,000 ms past the epoch is written as 1000 and read
        // back as new Date(1000).
        dest.writeLong(registered != null ? registered.getTime() : -1);
        dest.writeString(displayValue);
        dest.writeInt(notificationEnabled ? 1 : 0);
        dest.writeString(notificationToken);
        dest.writeString(appIdentifier);
        dest.writeString(uniqueIdentifier);
        dest.writeString(osVersion);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeInt(productionGateway ? 1 : 0);
    }

    /**
     * Android finds this field by its name when it rebuilds a Device, for example through
     * readParcelable in DeviceResponse.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
