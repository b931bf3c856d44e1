/*
 * Carries the reply to HaleAPI's institutionDetailed call: Gson fills one nested Institution under
 * the key "institution", and the object can pass between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle just that one field. CREATOR is the entry point
 * the platform uses to rebuild the object.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class InstitutionResponse extends Response implements Parcelable {

    @SerializedName(InstitutionResponseConstants.COLUMN_INSTITUTION)
    private Institution institution;

    public InstitutionResponse() {
    }

    public Institution getInstitution() {
        return institution;
    }

    public void setInstitution(Institution institution) {
        this.institution = institution;
    }

    @Override public String toString() {
        // A null institution prints as the text null instead of throwing.
        String institutionString = (getInstitution() != null) ? getInstitution().toString() : "null";
        return "InstitutionResponse: {\n  institution=" + "\"" + institutionString + "\"\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.institution, flags);
    }

    InstitutionResponse(Parcel in) {
        // Mirrors writeToParcel: the nested object is found through this class's class loader, and
        // a null marker gives a null institution.
        this.institution = in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<InstitutionResponse> CREATOR = new Parcelable.Creator<InstitutionResponse>() {
        public InstitutionResponse createFromParcel(Parcel source) {
            return new InstitutionResponse(source);
        }

        public InstitutionResponse[] newArray(int size) {
            return new InstitutionResponse[size];
        }
    };
}
