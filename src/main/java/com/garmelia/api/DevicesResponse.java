/*
 * Carries an array of Device objects under the devices key and extends BaseResponse. The parcel
 * holds the base class's fields first and then the array. The Parcel constructor calls super(in)
 * before reading the array, mirroring writeToParcel, which writes the base fields before the
 * array. A null array round-trips as null.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import static com.garmelia.api.DevicesResponseConstants.*;

/**
 * Response with a list of devices in the devices field
 *
 * @see BaseResponse
 */
public class DevicesResponse extends BaseResponse implements Parcelable {

    @SerializedName(COLUMN_DEVICES)
    private Device[] devices;

    public DevicesResponse() {

    }

    DevicesResponse(Parcel in) {
        // The base class must consume its part of the parcel before the array can be read.
        super(in);
        // readParcelableArray returns an untyped Parcelable[]; when it returns null, devices is
        // left null.
        Parcelable[] devicesParcelArray = in.readParcelableArray(getClass().getClassLoader());
        if (devicesParcelArray != null) {
            devices = new Device[devicesParcelArray.length];
            // Each element is cast into a typed array of the same length and order, so a parcel
            // array of two devices becomes a Device[2].
            for (int i = 0; i < devicesParcelArray.length; i++) devices[i] = (Device) devicesParcelArray[i];
        }
    }

    /**
     * @return Device Get list of devices
     */
    public Device[] getDevices() {
        return devices;
    }

    /**
     * @param devices Set list of devices
     */
    public void setDevices(Device[] devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        // Delegates to each device's toString through Arrays.deepToString, printing null for a
        // missing array.
        return "DevicesResponse: {" +
                "\n  devices=\"" + (devices != null ? Arrays.deepToString(devices) : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written before the array, the same order the constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeParcelableArray(devices, flags);
    }

    /**
     * Static entry point the platform uses to rebuild this response from a parcel.
     */
    public static final Parcelable.Creator<DevicesResponse> CREATOR = new Parcelable.Creator<DevicesResponse>() {
        @Override
        public DevicesResponse createFromParcel(Parcel in) {
            return new DevicesResponse(in);
        }

        @Override
        public DevicesResponse[] newArray(int size) {
            return new DevicesResponse[size];
        }
    };
}
