/*
 * Holds a single mediumURI string that Gson maps from the JSON key of the same name. Parcel
 * support lets it be passed between Android components.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediumURI implements Parcelable {

    @SerializedName("mediumURI")
    private String mediumURI;

    public MediumURI() {
    }

    MediumURI(Parcel origin) {
        // Reads the one string that writeToParcel writes; a null written there is read back as
        // null.
        this.mediumURI = origin.readString();
    }

    /**
     *
     * @return
     *     The mediumURI
     */
    public String getMediumURI() {
        return mediumURI;
    }

    /**
     * 
     * @param mediumURI
     *     The mediumURI
     */
    public void setMediumURI(String mediumURI) {
        this.mediumURI = mediumURI;
    }

    @Override
    public String toString() {
        return "MediumURI: {\n" +
                  "  mediumURI=\"" + mediumURI + "\"\n" + 
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediumURI);
    }

    /**
     * Android finds this field by name to rebuild MediumURI instances from a Parcel.
     */
    public static final Parcelable.Creator<MediumURI> CREATOR = new Parcelable.Creator<MediumURI>() {
        public MediumURI createFromParcel(Parcel in) {
            return new MediumURI(in);
        }
        public MediumURI[] newArray(int size) {
            return new MediumURI[size];
        }
    };
}
