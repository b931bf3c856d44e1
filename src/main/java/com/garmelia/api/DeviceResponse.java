/*
 * Adds one Device under the device key to the data field inherited from BaseResponse. In a parcel
 * the parent's data value comes first and the device follows it, both when writing and when
 * reading.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import static com.garmelia.api.DeviceResponseConstants.*;

/**
 * Response with one device in the device field
 *
 * @see BaseResponse
 */
public class DeviceResponse extends BaseResponse implements Parcelable {

    @SerializedName(COLUMN_DEVICE)
    private Device device;

    public DeviceResponse() {

    }

    DeviceResponse(Parcel in) {
        // Consumes the parent's data value first, so that the next read starts at the device.
        super(in);
        // readParcelable uses the Device CREATOR, and gives null when a null device was written.
        device = in.readParcelable(getClass().getClassLoader());
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Prints only the device and leaves out the inherited data value.
        return "DeviceResponse: {" +
                "\n  device=\"" + (device != null ? device.toString() : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must be written before the device, to match the constructor's order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(device, flags);
    }

    public static final Parcelable.Creator<DeviceResponse> CREATOR = new Parcelable.Creator<DeviceResponse>() {
        @Override
        public DeviceResponse createFromParcel(Parcel in) {
            return new DeviceResponse(in);
        }

        @Override
        public DeviceResponse[] newArray(int size) {
            return new DeviceResponse[size];
        }
    };
}
