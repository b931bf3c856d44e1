/*
 * Wraps one Source received under the "source" JSON key, extending the shared Response type and
 * making the wrapper Parcelable with that single nested object as its Parcel content.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class SourceResponse extends Response implements Parcelable {
    @SerializedName("source")
    private Source source;

    public SourceResponse() {
    }

    public Source getSource() {
        return this.source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "SourceResponse: {\n  source=\"" + ((this.source != null) ? this.source.toString() : "null") + "\"\n}";
    }

    public static final Creator<SourceResponse> CREATOR = new Creator<SourceResponse>() {
        @Override
        public SourceResponse createFromParcel(Parcel in) {
            return new SourceResponse(in);
        }

        @Override
        public SourceResponse[] newArray(int size) {
            return new SourceResponse[size];
        }
    };

    SourceResponse(Parcel in) {
        // Only source is carried in the Parcel and is read with this class's loader; a null
        // written by writeToParcel reads back as null.
        this.source = in.readParcelable(this.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.source, flags);
    }
}
