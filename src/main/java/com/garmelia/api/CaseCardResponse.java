/*
 * Wraps one Case under the JSON key "case" on top of what Response supplies, and carries it
 * through Android parcels by delegating to Case's own Parcelable code. Only caseField is written
 * to and read from the parcel, so the Case's write and read order decides the rest of the layout.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/* Self-contained model for a `CaseCardResponse` object.  Mapped to and from JSON by gson.

 Inherits from `Response`
 */

public class CaseCardResponse extends Response implements Parcelable {

    /**
     * Named caseField because case is a reserved Java word; the constant keeps the JSON key as
     * "case".
     */
    @SerializedName(CaseCardResponseConstants.COLUMN_CASE)
    private Case caseField;


    public CaseCardResponse() {
    }



    /* Setters and Getters */

    public Case getCase() {

        return this.caseField;
    }

    public void setCase(Case value) {

        this.caseField = value;
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder("CaseCardResponse: {");
        sb.append("\n  caseField=\"").append(caseField != null ? caseField.toString() : "null").append("\"");
        sb.append("\n}");

        return sb.toString();
    }

    /* Android Parcelable Implementation */

    public static final Parcelable.Creator<CaseCardResponse> CREATOR = new Parcelable.Creator<CaseCardResponse>() {
        @Override
        public CaseCardResponse createFromParcel(Parcel in) {
            return new CaseCardResponse(in);
        }

        @Override
        public CaseCardResponse[] newArray(int size) {
            return new CaseCardResponse[size];
        }
    };

    CaseCardResponse(Parcel in) {

        // A null caseField is written as null by writeParcelable and reads back as null here.
        caseField = (Case) in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(caseField, flags);
    }

}
