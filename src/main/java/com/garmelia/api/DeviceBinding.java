/*
 * Records one link between a device and a patient: a string device id, an int patient id and two
 * boolean flags, bound to JSON keys from DeviceBindingConstants and parceled for Android.
 * writeToParcel emits string, int, int, int, and the Parcel constructor reads the same sequence
 * back. Both flags travel as 1 or 0 ints. No field is checked, so a binding made with the no-arg
 * constructor holds a null device id, patient id 0 and both flags false.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import static com.garmelia.api.DeviceBindingConstants.*;

/**
 * Internal device binding information
 *
 */
public class DeviceBinding implements Parcelable {

    @SerializedName(COLUMN_DEVICEID)
    private String deviceId;

    @SerializedName(COLUMN_PATIENTID)
    private int patientId;

    @SerializedName(COLUMN_ENABLED)
    private boolean enabled;

    @SerializedName(COLUMN_ENABLEDFOROTHER)
    private boolean enabledForOther;

    public DeviceBinding() {

    }

    /**
     * The read order must mirror writeToParcel exactly; swapping the two flag reads would silently
     * exchange enabled and enabledForOther.
     */
    DeviceBinding(Parcel in) {
        deviceId = in.readString();
        patientId = in.readInt();
        // Only the value 1 gives true; any other int reads as false.
        enabled = in.readInt() == 1;
        enabledForOther = in.readInt() == 1;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabledForOther() {
        return enabledForOther;
    }

    public void setEnabledForOther(boolean enabledForOther) {
        this.enabledForOther = enabledForOther;
    }

    @Override
    public String toString() {
        // Multi-line debug text that wraps every value, even the int and booleans, in quotes.
        return "DeviceBinding: {" +
                "\n  deviceId=\"" + deviceId + "\"," +
                "\n  patientId=\"" + patientId + "\"," +
                "\n  enabled=\"" + enabled + "\"," +
                "\n  enabledForOther=\"" + enabledForOther + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(patientId);
        // Flags are encoded as 1 or 0 so the constructor can decode them with an equality test.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(enabledForOther ? 1 : 0);
    }

    /**
     * Static entry point the platform uses to recreate bindings and binding arrays.
     */
    public static final Parcelable.Creator<DeviceBinding> CREATOR = new Parcelable.Creator<DeviceBinding>() {
        @Override
        public DeviceBinding createFromParcel(Parcel in) {
            return new DeviceBinding(in);
        }

        @Override
        public DeviceBinding[] newArray(int size) {
            return new DeviceBinding[size];
        }
    };
}
