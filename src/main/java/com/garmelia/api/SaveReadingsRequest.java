/*
 * Carries a request body that pairs a device id with an array of DeviceData readings. Gson
 * serializes it to JSON under the keys deviceId and readings, and it can also be passed between
 * Android components as a Parcelable. In the Parcel the id string comes first and the readings
 * array second, and the constructor reads them back in that same order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SaveReadingsRequest implements Parcelable {
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("readings")
    private DeviceData[] readings;

    public SaveReadingsRequest() {
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceData[] getReadings() {
        return this.readings;
    }

    public void setReadings(DeviceData[] readings) {
        this.readings = readings;
    }

    @Override
    public String toString() {
        return "SaveReadingsRequest: {\n  deviceId=\"" + this.deviceId + "\",\n  readings=\"" + ((this.readings != null) ? Arrays.deepToString(this.readings) : "null") + "\"\n}";
    }

    public static final Creator<SaveReadingsRequest> CREATOR = new Creator<SaveReadingsRequest>() {
        @Override
        public SaveReadingsRequest createFromParcel(Parcel in) {
            return new SaveReadingsRequest(in);
        }

        @Override
        public SaveReadingsRequest[] newArray(int size) {
            return new SaveReadingsRequest[size];
        }
    };

    SaveReadingsRequest(Parcel in) {
        this.deviceId = in.readString();
        // A null readings array was written as a null marker and comes back null here, so readings
        // stays null instead of becoming empty.
        Parcelable[] parcelables = in.readParcelableArray(this.getClass().getClassLoader());
        if(parcelables != null) {
            if(this.readings == null) {
                // In a freshly built object readings is still null, so a new array is sized to the
                // parceled count, e.g. 5 readings give a length-5 array.
                this.readings = new DeviceData[parcelables.length];
            }
            for(int i = 0; i < parcelables.length; ++i) {
                // The cast relies on writeToParcel writing only the readings array at this
                // position, so every element is a DeviceData.
                this.readings[i] = (DeviceData) parcelables[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.deviceId);
        out.writeParcelableArray(this.readings, flags);
    }
}
