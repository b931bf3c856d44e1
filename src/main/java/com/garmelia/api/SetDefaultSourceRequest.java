/*
 * Carries a single string, defaultSource, as a request body serialized by Gson and as a Parcelable
 * whose Parcel holds just that one string.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SetDefaultSourceRequest implements Parcelable {
    @SerializedName("defaultSource")
    private String defaultSource;

    public SetDefaultSourceRequest() {
    }

    public String getDefaultSource() {
        return this.defaultSource;
    }

    public void setDefaultSource(String defaultSource) {
        this.defaultSource = defaultSource;
    }

    @Override
    public String toString() {
        return "SetDefaultSourceRequest: {\n  defaultSource=\"" + this.defaultSource + "\"\n}";
    }

    public static final Creator<SetDefaultSourceRequest> CREATOR = new Creator<SetDefaultSourceRequest>() {
        @Override
        public SetDefaultSourceRequest createFromParcel(Parcel in) {
            return new SetDefaultSourceRequest(in);
        }

        @Override
        public SetDefaultSourceRequest[] newArray(int size) {
            return new SetDefaultSourceRequest[size];
        }
    };

    /**
     * Reads back the one string written by writeToParcel; a null defaultSource round-trips as
     * null, and there is no other field whose order could drift.
     */
    SetDefaultSourceRequest(Parcel in) {
        this.defaultSource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.defaultSource);
    }
}
