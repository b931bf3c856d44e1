/*
 * Builds the body that the device register and update calls send, with each field going to the
 * JSON key named by its DeviceSaveConstants column through Gson. It carries nine fields and no
 * date, and it can also travel through Android parcels. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The notification flag is the one boolean, and it travels as 1 or 0.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import static com.garmelia.api.DeviceSaveConstants.*;

/**
 * Body of the device register and update calls
 *
 */
public class DeviceSave implements Parcelable {

    @SerializedName(COLUMN_TYPE)
    private String type;

    @SerializedName(COLUMN_USERID)
    private int userId;

    @SerializedName(COLUMN_DEVICEID)
    private int deviceId;

    @SerializedName(COLUMN_NOTIFICATIONENABLED)
    private boolean notificationEnabled;

    @SerializedName(COLUMN_NOTIFICATIONTOKEN)
    private String notificationToken;

    @SerializedName(COLUMN_UNIQUEIDENTIFIER)
    private String uniqueIdentifier;

    @SerializedName(COLUMN_OSVERSION)
    private String osVersion;

    @SerializedName(COLUMN_MANUFACTURER)
    private String manufacturer;

    @SerializedName(COLUMN_MODEL)
    private String model;

    /**
     * Callers create an empty body and fill it through the setters before it is sent.
     */
    public DeviceSave() {

    }

    /**
     * Reads the fields in exactly writeToParcel's order: type, user id, device id, notification
     * flag, token, unique identifier, OS version, manufacturer, model.
     */
    DeviceSave(Parcel in) {
        type = in.readString();
        userId = in.readInt();
        deviceId = in.readInt();
        // Only a stored 1 reads back as true; 0 or any other int gives false.
        notificationEnabled = in.readInt() == 1;
        notificationToken = in.readString();
        uniqueIdentifier = in.readString();
        osVersion = in.readString();
        manufacturer = in.readString();
        model = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Prints every field in quotes, including the notification token, and prints a null field as
     * the word null.
     */
    @Override
    public String toString() {
        return "DeviceSave: {" +
                "\n  type=\"" + type + "\"," +
                "\n  userId=\"" + userId + "\"," +
                "\n  deviceId=\"" + deviceId + "\"," +
                "\n  notificationEnabled=\"" + notificationEnabled + "\"," +
                "\n  notificationToken=\"" + notificationToken + "\"," +
                "\n  uniqueIdentifier=\"" + uniqueIdentifier + "\"," +
                "\n  osVersion=\"" + osVersion + "\"," +
                "\n  manufacturer=\"" + manufacturer + "\"," +
                "\n  model=\"" + model + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(userId);
        dest.writeInt(deviceId);
        // true goes as 1 and false as 0, which the constructor turns back with == 1.
        dest.writeInt(notificationEnabled ? 1 : 0);
        dest.writeString(notificationToken);
        dest.writeString(uniqueIdentifier);
        dest.writeString(osVersion);
        dest.writeString(manufacturer);
        dest.writeString(model);
    }

    /**
     * Android finds this field by name when it rebuilds a DeviceSave from a parcel.
     */
    public static final Parcelable.Creator<DeviceSave> CREATOR = new Parcelable.Creator<DeviceSave>() {
        @Override
        public DeviceSave createFromParcel(Parcel in) {
            return new DeviceSave(in);
        }

        @Override
        public DeviceSave[] newArray(int size) {
            return new DeviceSave[size];
        }
    };
}
