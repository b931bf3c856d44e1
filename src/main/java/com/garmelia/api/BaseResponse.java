/*
 * Keeps one untyped data value that Gson fills from JSON and that Android parcels carry. The
 * parcel holds only that value, so a subclass such as DeviceResponse writes its own fields after
 * calling this writeToParcel, and reads them after calling the Parcel constructor.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import static com.garmelia.api.BaseResponseConstants.*;

/**
 * Plain response with an optional data field. Error bodies of every call are read as this type.
 */
public class BaseResponse extends Response implements Parcelable {

    @SerializedName(COLUMN_DATA)
    private Object data;

    public BaseResponse() {

    }

    BaseResponse(Parcel in) {
        // readValue restores whatever type writeValue tagged, and uses this class's loader to find
        // that type.
        data = in.readValue(getClass().getClassLoader());
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse: {" +
                "\n  data=\"" + data + "\"" +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel can tag only the value types it supports, so data must be one of them for this
        // write to succeed.
        dest.writeValue(data);
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
}
