/*
 * Carries an array of DeviceBinding objects under the deviceBinding key and extends BaseResponse.
 * The parcel starts with whatever BaseResponse writes, followed by the array. The Parcel
 * constructor therefore calls super(in) first so the read position is past the base fields before
 * the array is read. A null array is written as null and comes back as null.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import static com.garmelia.api.DeviceBindingResponseConstants.*;

/**
 * Response with a list of device/patient bindings in the deviceBinding field
 *
 * @see BaseResponse
 */
public class DeviceBindingResponse extends BaseResponse implements Parcelable {

    @SerializedName(COLUMN_DEVICEBINDING)
    private DeviceBinding[] deviceBinding;

    public DeviceBindingResponse() {

    }

    DeviceBindingResponse(Parcel in) {
        // Has to come first: the base class consumes its own part of the parcel before the array
        // is read.
        super(in);
        // readParcelableArray returns a plain Parcelable[], so it cannot be assigned to the typed
        // field directly; a null result leaves deviceBinding null.
        Parcelable[] devicesParcelArray = in.readParcelableArray(getClass().getClassLoader());
        if (devicesParcelArray != null) {
            deviceBinding = new DeviceBinding[devicesParcelArray.length];
            // Copies element by element with a cast; for example, a three-element parcel array
            // yields a DeviceBinding[3] in the same order.
            for (int i = 0; i < devicesParcelArray.length; i++) deviceBinding[i] = (DeviceBinding) devicesParcelArray[i];
        }
    }

    /**
     * @return DeviceBinding Get Device/Patient binding information
     */
    public DeviceBinding[] getDeviceBinding() {
        return deviceBinding;
    }

    /**
     * @param deviceBinding Set Device/Patient binding information
     */
    public void setDeviceBinding(DeviceBinding[] deviceBinding) {
        this.deviceBinding = deviceBinding;
    }

    @Override
    public String toString() {
        // Arrays.deepToString calls each binding's own toString, so the result nests multi-line
        // blocks inside brackets.
        return "DeviceBindingResponse: {" +
                "\n  deviceBinding=\"" + (deviceBinding != null ? Arrays.deepToString(deviceBinding) : "null") + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base fields before the array matches the order the constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeParcelableArray(deviceBinding, flags);
    }

    /**
     * The platform locates this static field by name when unparceling the response.
     */
    public static final Parcelable.Creator<DeviceBindingResponse> CREATOR = new Parcelable.Creator<DeviceBindingResponse>() {
        @Override
        public DeviceBindingResponse createFromParcel(Parcel in) {
            return new DeviceBindingResponse(in);
        }

        @Override
        public DeviceBindingResponse[] newArray(int size) {
            return new DeviceBindingResponse[size];
        }
    };
}
