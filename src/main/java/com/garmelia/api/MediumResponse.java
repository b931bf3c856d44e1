/*
 * Wraps a single Medium returned by the API and extends the shared Response type. Gson fills it
 * from the medium key, and the Parcel form carries only that nested Medium.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class MediumResponse extends Response implements Parcelable {

    @SerializedName("medium")
    private Medium medium;

    public MediumResponse() {
    }

    MediumResponse(Parcel origin) {
        // readParcelable reads the class name written by writeParcelable and loads that class
        // through this class's loader; a null medium written earlier comes back as null.
        this.medium = (Medium) origin.readParcelable(getClass().getClassLoader());
    }

    /**
     *
     * @return
     *     The medium
     */
    public Medium getMedium() {
        return medium;
    }

    /**
     * 
     * @param medium
     *     The medium
     */
    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    @Override
    public String toString() {
        return "MediumResponse: {\n" +
                  "  medium=\"" + ((medium != null) ? medium.toString() : "null") + "\"\n" +
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(medium, flags);
    }

    public static final Parcelable.Creator<MediumResponse> CREATOR = new Parcelable.Creator<MediumResponse>() {
        public MediumResponse createFromParcel(Parcel in) {
            return new MediumResponse(in);
        }
        public MediumResponse[] newArray(int size) {
            return new MediumResponse[size];
        }
    };
}
