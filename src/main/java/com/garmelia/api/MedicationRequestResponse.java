/*
 * Wraps a single MedicationRequest that Gson reads from the medicationRequest key and lets Android
 * pass it as a Parcel. writeToParcel writes the nested request as a Parcelable, and the Parcel
 * constructor, reached through CREATOR, reads it back. Nothing from Response is parceled.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class MedicationRequestResponse extends Response implements Parcelable {
    @SerializedName("medicationRequest")
    private MedicationRequest medicationRequest;

    public MedicationRequestResponse() {
    }

    public MedicationRequest getMedicationRequest() {
        return medicationRequest;
    }

    public void setMedicationRequest(MedicationRequest value) {
        this.medicationRequest = value;
    }

    public String toString() {
        // Delegates to MedicationRequest.toString(), falling back to the word null when no request
        // is set.
        String medicationRequestValue = (medicationRequest != null) ? medicationRequest.toString() : "null";
        return "MedicationRequestResponse: {\n" +
                "  medicationRequest=\"" + medicationRequestValue + "\"\n" +
                "}";
    }

    MedicationRequestResponse(Parcel in) {
        // The class loader lets the parcel locate MedicationRequest's CREATOR. A null written by
        // writeParcelable reads back as null.
        this.medicationRequest = (MedicationRequest) in.readParcelable(this.getClass().getClassLoader());
    }

    public static final Creator<MedicationRequestResponse> CREATOR = new Creator<MedicationRequestResponse>() {
        public MedicationRequestResponse createFromParcel(Parcel in) {
            return new MedicationRequestResponse(in);
        }

        public MedicationRequestResponse[] newArray(int size) {
            return new MedicationRequestResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(medicationRequest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
