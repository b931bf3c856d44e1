/*
 * A request body that carries one device id string under the JSON key "deviceId"; the class
 * extends BaseObject. The Parcelable methods write and read only this one string, so the parcel
 * layout is a single writeString and readString pair.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.BaseObject;

/**
 * The Bind Device Request object
 *
 */
public class BindDeviceRequest extends BaseObject implements Parcelable {

    /**
     * Create the BindDeviceRequest from this implementation of the parcel
     */
    public static final Creator<BindDeviceRequest> CREATOR
            = new Creator<BindDeviceRequest>() {
        @Override
        public BindDeviceRequest createFromParcel(Parcel in) {
            return new BindDeviceRequest(in);
        }

        @Override
        public BindDeviceRequest[] newArray(int size) {
            return new BindDeviceRequest[size];
        }
    };

    @SerializedName(BindDeviceRequestConstants.COLUMN_DEVICEID)
    private String deviceId;

    public BindDeviceRequest() {
    }

    BindDeviceRequest(Parcel in) {
        // Reads the single string that writeToParcel wrote; a null id comes back as null.
        this.deviceId = in.readString();
    }

    /**
     * Get deviceId
     *
     * @return deviceId Device ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Set deviceId
     *
     * @param deviceId Device ID
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("BindDeviceRequest").append(": {\n");
        // A null id prints as the word null inside the quotes.
        s.append("  deviceId=\"").append(deviceId).append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the only value in the parcel; adding a field means adding a matching read in the
        // Parcel constructor, in the same position.
        out.writeString(this.deviceId);
    }
}
