/*
 * Holds an attachment payload as an untyped Object under the JSON key "body". Gson turns untyped
 * JSON into maps, lists, strings, doubles or booleans, and Parcel's writeValue and readValue tag
 * each value with its type. Only types that Parcel supports can be written; other types make
 * writeValue throw a RuntimeException.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/**
 * The Attachment Response object
 *
 */
public class AttachmentResponse extends Response implements Parcelable {

    /**
     * Create the AttachmentResponse from this implementation of the parcel
     */
    public static final Creator<AttachmentResponse> CREATOR
            = new Creator<AttachmentResponse>() {
        @Override
        public AttachmentResponse createFromParcel(Parcel in) {
            return new AttachmentResponse(in);
        }

        @Override
        public AttachmentResponse[] newArray(int size) {
            return new AttachmentResponse[size];
        }
    };

    @SerializedName(AttachmentResponseConstants.COLUMN_BODY)
    private Object body;

    public AttachmentResponse() {
    }

    AttachmentResponse(Parcel in) {
        // readValue reads the type tag that writeValue stored and rebuilds a matching value; the
        // class loader is used for any nested parcelable.
        this.body = in.readValue(getClass().getClassLoader());
    }

    /**
     * Get body
     *
     * @return body Attachment body object
     */
    public Object getBody() {
        return body;
    }

    /**
     * Set body
     *
     * @param body Attachment body object
     */
    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AttachmentResponse").append(": {\n");
        // The body is appended through String.valueOf, so a map prints in its own toString form
        // and a null body prints as null.
        s.append("  body=\"").append(body).append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue writes a type tag followed by the value, so whatever type the body holds must
        // be one Parcel knows how to write.
        out.writeValue(this.body);
    }
}
