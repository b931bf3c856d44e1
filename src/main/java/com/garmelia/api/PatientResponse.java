/*
 * Wraps a single Patient in a response object that Gson fills from JSON under the key "patient"
 * and that can be passed through a Parcel. The Parcel constructor and writeToParcel move only the
 * patient field, which goes through Patient's own Parcel code.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class PatientResponse
        extends Response
        implements Parcelable {
    /**
     * The patient.
     */
    @SerializedName(PatientResponseConstants.COLUMN_PATIENT)
    private Patient patient;


    public PatientResponse() {
    }

    /**
     * Reads the one value writeToParcel wrote. A patient written as null comes back as null.
     */
    PatientResponse(Parcel in) {
        patient = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * The patient.
     *
     * @return The patient.
     */
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient value) {
        patient = value;
    }

    @Override
    public String toString() {
        return "" +
               "PatientResponse: {\n" +
               "  patient=\"" + (patient != null ? patient.toString() : "null") + "\"\n" +
               "}";
    }

    public static final Parcelable.Creator<PatientResponse> CREATOR = new Parcelable.Creator<PatientResponse>() {
        public PatientResponse createFromParcel(Parcel in) {
            return new PatientResponse(in);
        }

        public PatientResponse[] newArray(int size) {
            return new PatientResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the patient is written, and its class name is recorded so the constructor's class
        // loader can find Patient's CREATOR.
        dest.writeParcelable(patient, flags);
    }
}
