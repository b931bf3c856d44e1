/*
 * Wraps one nested Parcelable field so Gson can fill it from JSON, using the key in
 * ExternalDataConstants, and so it can pass between Android components as a Parcel. writeToParcel
 * and the Parcel constructor must handle that field the same way. CREATOR is how the platform
 * rebuilds an instance from the Parcel.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExternalData implements Parcelable {

    @SerializedName(ExternalDataConstants.COLUMN_OPENTOK)
    private OpenTok openTok;

    public ExternalData() {
    }

    public OpenTok getOpenTok() {
        return openTok;
    }

    public void setOpenTok(OpenTok openTok) {
        this.openTok = openTok;
    }

    @Override public String toString() {
        // A null nested field prints as the text null inside quotes instead of throwing.
        String openTokString = (getOpenTok() != null) ? getOpenTok().toString() : "null";
        return "ExternalData: {\n  openTok=" + "\"" + openTokString + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.openTok, flags);
    }

    ExternalData(Parcel in) {
        // The nested object is read back with this class's class loader, and a null written by
        // writeParcelable comes back as null.
        this.openTok = in.readParcelable(this.getClass().getClassLoader());
    }

    /**
     * Android requires this public static field to rebuild objects, and newArray lets the platform
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ExternalData> CREATOR = new Parcelable.Creator<ExternalData>() {
        public ExternalData createFromParcel(Parcel source) {
            return new ExternalData(source);
        }

        public ExternalData[] newArray(int size) {
            return new ExternalData[size];
        }
    };
}
