/*
 * Holds the result of a login call: token, profile photo URI, user, patient, the patient's
 * providers and device bindings, bound by Gson through the keys in UsersLoginResponseConstants. As
 * a Parcelable it can cross Android component boundaries; writeToParcel emits the six fields in a
 * fixed order, and the Parcel constructor must read them back in exactly that order. Arrays travel
 * as Parcelable arrays and are cast back to their element types on reading.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import java.util.Arrays;

public class UsersLoginResponse extends Response implements Parcelable {
    @SerializedName(UsersLoginResponseConstants.COLUMN_TOKEN)
    private String token;
    @SerializedName(UsersLoginResponseConstants.COLUMN_PROFILEPHOTOURI)
    private String profilePhotoURI;
    @SerializedName(UsersLoginResponseConstants.COLUMN_USER)
    private User user;
    @SerializedName(UsersLoginResponseConstants.COLUMN_PATIENT)
    private Patient patient;
    @SerializedName(UsersLoginResponseConstants.COLUMN_PATIENTPROVIDER)
    private Provider[] patientProvider;
    @SerializedName(UsersLoginResponseConstants.COLUMN_DEVICEBINDING)
    private DeviceBinding[] deviceBinding;

    public UsersLoginResponse(){}

    /**
     * Read order must match writeToParcel: two strings, two nested objects, then the provider
     * array and finally the device-binding array.
     */
    UsersLoginResponse(Parcel in) {
        token = in.readString();
        profilePhotoURI = in.readString();
        // This class's loader is passed so that the nested Parcelable types can be resolved while
        // reading.
        user = in.readParcelable(getClass().getClassLoader());
        patient = in.readParcelable(getClass().getClassLoader());

        // Handling array of provider in parcel
        Parcelable[] p1 = in.readParcelableArray(getClass().getClassLoader());
        // readParcelableArray gives null when null was written, and the field then stays null; an
        // empty array that was written comes back as a zero-length array.
        if (p1 != null) {
            patientProvider = new Provider[p1.length];
            for (int i = 0; i < p1.length; i++) {
                // Elements come back typed as Parcelable, so each one is cast; the copy loop is
                // needed because a Parcelable[] cannot be cast to Provider[] as a whole.
                patientProvider[i] = (Provider) p1[i];
            }
        }

        // Handling array of deviceBinding in parcel
        Parcelable[] p2 = in.readParcelableArray(getClass().getClassLoader());
        // Same null handling as the provider array: a null written array leaves deviceBinding
        // null.
        if (p2 != null) {
            deviceBinding = new DeviceBinding[p2.length];
            for (int i = 0; i < p2.length; i++) {
                deviceBinding[i] = (DeviceBinding) p2[i];
            }
        }
    }

    public static final Creator<UsersLoginResponse> CREATOR = new Creator<UsersLoginResponse>() {
        @Override
        public UsersLoginResponse createFromParcel(Parcel in) {
            return new UsersLoginResponse(in);
        }

        @Override
        public UsersLoginResponse[] newArray(int size) {
            return new UsersLoginResponse[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProfilePhotoURI() {
        return profilePhotoURI;
    }

    public void setProfilePhotoURI(String profilePhotoURI) {
        this.profilePhotoURI = profilePhotoURI;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Provider[] getPatientProvider() {
        return patientProvider;
    }

    public void setPatientProvider(Provider[] patientProvider) {
        this.patientProvider = patientProvider;
    }

    public DeviceBinding[] getDeviceBinding() {
        return deviceBinding;
    }

    public void setDeviceBinding(DeviceBinding[] deviceBinding) {
        this.deviceBinding = deviceBinding;
    }

    @Override
    public String toString() {
        return "UsersLoginResponse: {\n" +
                "  token=\"" + token + "\",\n" +
                "  profilePhotoURI=\"" + profilePhotoURI + "\",\n" +
                "  user=\"" + (user != null ? user.toString() : "null") + "\",\n" +
                "  patient=\"" + (patient != null ? patient.toString() : "null") + "\",\n" +
                "  patientProvider=\"" + (patientProvider != null ? Arrays.deepToString(patientProvider) : "null") + "\",\n" +
                "  deviceBinding=\"" + (deviceBinding != null ? Arrays.deepToString(deviceBinding) : "null") +  "\"\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(profilePhotoURI);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(patient, flags);
        // Arrays go last, in the same provider-then-binding order the constructor reads them.
        dest.writeParcelableArray(patientProvider, flags);
        dest.writeParcelableArray(deviceBinding, flags);
    }
}
