/*
 * Wraps a single description string that Gson fills from the description key and that Android can
 * pass as a Parcel, for example nested inside Issue. The parcel holds just that one string:
 * writeToParcel writes it, and the Parcel constructor reads it back through CREATOR.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IssueContent implements Parcelable {
    @SerializedName("description")
    private String description;

    public IssueContent() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String toString() {
        return "IssueContent: {\n" +
                "  description=\"" + description + "\"\n" +
                "}";
    }

    /**
     * A null description written by writeString reads back as null.
     */
    IssueContent(Parcel in) {
        this.description = in.readString();
    }

    public static final Creator<IssueContent> CREATOR = new Creator<IssueContent>() {
        public IssueContent createFromParcel(Parcel in) {
            return new IssueContent(in);
        }

        public IssueContent[] newArray(int size) {
            return new IssueContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
