/*
 * Holds three strings and a boolean that Gson fills from the limitNewRequest JSON keys, and lets
 * Android carry them as a Parcel. writeToParcel writes the three strings and then the flag, and
 * the Parcel constructor, reached through CREATOR, reads them in exactly that order. A mismatch
 * would shift every later value. The class extends no other type, so these four fields are its
 * whole parceled state.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LimitNewRequests implements Parcelable {
    @SerializedName("limitNewRequestText")
    private String limitNewRequestText;
    @SerializedName("limitNewRequestPhone")
    private String limitNewRequestPhone;
    @SerializedName("limitNewRequestCallLabel")
    private String limitNewRequestCallLabel;
    @SerializedName("limitNewRequest")
    private boolean limitNewRequest;

    public LimitNewRequests() {
    }

    public String getLimitNewRequestText() {
        return limitNewRequestText;
    }

    public void setLimitNewRequestText(String value) {
        this.limitNewRequestText = value;
    }

    public String getLimitNewRequestPhone() {
        return limitNewRequestPhone;
    }

    public void setLimitNewRequestPhone(String value) {
        this.limitNewRequestPhone = value;
    }

    public String getLimitNewRequestCallLabel() {
        return limitNewRequestCallLabel;
    }

    public void setLimitNewRequestCallLabel(String value) {
        this.limitNewRequestCallLabel = value;
    }

    public boolean getLimitNewRequest() {
        return limitNewRequest;
    }

    public void setLimitNewRequest(boolean value) {
        this.limitNewRequest = value;
    }

    public String toString() {
        return "LimitNewRequests: {\n" +
                "  limitNewRequestText=\"" + limitNewRequestText + "\",\n" +
                "  limitNewRequestPhone=\"" + limitNewRequestPhone + "\",\n" +
                "  limitNewRequestCallLabel=\"" + limitNewRequestCallLabel + "\",\n" +
                "  limitNewRequest=\"" + limitNewRequest + "\"\n" +
                "}";
    }

    LimitNewRequests(Parcel in) {
        // Null strings survive the round trip, since writeString and readString both accept null.
        this.limitNewRequestText = in.readString();
        this.limitNewRequestPhone = in.readString();
        this.limitNewRequestCallLabel = in.readString();
        // The flag travels as an int: 1 reads back as true, and any other value, including the 0
        // written for false, reads back as false.
        this.limitNewRequest = in.readInt() == 1;
    }

    public static final Creator<LimitNewRequests> CREATOR = new Creator<LimitNewRequests>() {
        public LimitNewRequests createFromParcel(Parcel in) {
            return new LimitNewRequests(in);
        }

        public LimitNewRequests[] newArray(int size) {
            return new LimitNewRequests[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(limitNewRequestText);
        out.writeString(limitNewRequestPhone);
        out.writeString(limitNewRequestCallLabel);
        // Writes true as 1 and false as 0, the pair that the constructor's == 1 test expects.
        out.writeInt(limitNewRequest ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
