/*
 * Declares no fields of its own beyond BaseLookupKeysResponse, so its parcel form is empty:
 * writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmelia.model.BaseLookupKeysResponse;

public class LookupKeysResponse extends BaseLookupKeysResponse implements Parcelable {
    public LookupKeysResponse() {
    }

    public String toString() {
        return "LookupKeysResponse: has no fields";
    }

    /**
     * Since nothing was written, reading nothing leaves the parcel position where any enclosing
     * object expects it.
     */
    LookupKeysResponse(Parcel in) {

    }

    public static final Creator<LookupKeysResponse> CREATOR = new Creator<LookupKeysResponse>() {
        public LookupKeysResponse createFromParcel(Parcel in) {
            return new LookupKeysResponse(in);
        }

        public LookupKeysResponse[] newArray(int size) {
            return new LookupKeysResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
