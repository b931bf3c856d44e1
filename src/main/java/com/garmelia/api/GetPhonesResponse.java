/*
 * Carries the server's answer to the getPhones call in HaleAPI. Gson fills a single
 * GetPhonesResult under the key "getPhonesResult", and the object can then travel between Android
 * components as a Parcel. Only that one field is written and read back. CREATOR rebuilds the
 * object through the package-private Parcel constructor.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class GetPhonesResponse extends Response implements Parcelable {

    @SerializedName(GetPhonesResponseConstants.COLUMN_GETPHONESRESULT)
    private GetPhonesResult getPhonesResult;

    public GetPhonesResponse() {
    }

    public GetPhonesResult getGetPhonesResult() {
        return getPhonesResult;
    }

    public void setGetPhonesResult(GetPhonesResult getPhonesResult) {
        this.getPhonesResult = getPhonesResult;
    }

    @Override public String toString() {
        String getPhonesResultString = (getGetPhonesResult() != null) ? getGetPhonesResult().toString() : "null";
        return "GetPhonesResponse: {\n  getPhonesResult=" + "\"" + getPhonesResultString + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through so the nested result applies the same write rules, and a
        // null result is written as a null marker.
        dest.writeParcelable(this.getPhonesResult, flags);
    }

    GetPhonesResponse(Parcel in) {
        // Must mirror writeToParcel. This class's class loader is used to find the nested result's
        // CREATOR, and a null marker yields a null result.
        this.getPhonesResult = in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<GetPhonesResponse> CREATOR = new Parcelable.Creator<GetPhonesResponse>() {
        public GetPhonesResponse createFromParcel(Parcel source) {
            return new GetPhonesResponse(source);
        }

        public GetPhonesResponse[] newArray(int size) {
            return new GetPhonesResponse[size];
        }
    };
}
