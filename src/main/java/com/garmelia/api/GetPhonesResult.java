/*
 * Holds what the phone lookup returns: a numeric patient id, two phone strings and a copy of the
 * request, all as Gson-bound fields that can also go through an Android Parcel. HaleAPI's
 * smsVerification takes this object as its request body, so a result from getPhones can be sent
 * back as is. writeToParcel and the Parcel constructor share one fixed field order: id, primary
 * phone, secondary phone, request.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetPhonesResult implements Parcelable {

    /**
     * This is an int, so a patientId missing from the JSON leaves the default 0 rather than null.
     */
    @SerializedName(GetPhonesResultConstants.COLUMN_PATIENTID)
    private int patientId;

    @SerializedName(GetPhonesResultConstants.COLUMN_PRIMARYPHONE)
    private String primaryPhone;

    @SerializedName(GetPhonesResultConstants.COLUMN_SECONDARYPHONE)
    private String secondaryPhone;

    /**
     * The nested request is parcelled with writeParcelable, so its type must itself be Parcelable.
     */
    @SerializedName(GetPhonesResultConstants.COLUMN_REQUEST)
    private GetPhonesRequest request;

    public GetPhonesResult() {
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public GetPhonesRequest getRequest() {
        return request;
    }

    public void setRequest(GetPhonesRequest request) {
        this.request = request;
    }

    @Override public String toString() {
        String requestString = (getRequest() != null) ? getRequest().toString() : "null";
        // Null phone strings print as the text null inside quotes, and patientId prints as its
        // number, for example "0" when unset.
        return "GetPhonesResult: {\n  patientId=" + "\"" + getPatientId() + "\",\n  primaryPhone=" + "\"" + getPrimaryPhone() + "\",\n  secondaryPhone=" + "\"" + getSecondaryPhone() + "\",\n  request=" + "\"" + requestString + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor, so a new field must be written and
        // read at the same position in both.
        dest.writeInt(this.patientId);
        dest.writeString(this.primaryPhone);
        dest.writeString(this.secondaryPhone);
        dest.writeParcelable(this.request, flags);
    }

    GetPhonesResult(Parcel in) {
        // Reads must follow the write order above exactly, because reading a string where an int
        // was written would shift every later field.
        this.patientId = in.readInt();
        this.primaryPhone = in.readString();
        this.secondaryPhone = in.readString();
        this.request = in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<GetPhonesResult> CREATOR = new Parcelable.Creator<GetPhonesResult>() {
        public GetPhonesResult createFromParcel(Parcel source) {
            return new GetPhonesResult(source);
        }

        public GetPhonesResult[] newArray(int size) {
            return new GetPhonesResult[size];
        }
    };
}
