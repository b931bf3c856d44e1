/*
 * Wraps the patients array that Gson reads from the patients key and lets Android pass it as a
 * Parcel. writeToParcel writes the array as one Parcelable array, and the Parcel constructor,
 * reached through CREATOR, reads it back and rebuilds a typed Patient[]. Nothing from
 * LoggedinPatientBaseResponse is written, so only the array survives parceling.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.LoggedinPatientBaseResponse;

import java.util.Arrays;

public class LoggedinPatientResponse extends LoggedinPatientBaseResponse implements Parcelable {
    @SerializedName("patients")
    private Patient[] patients;

    public LoggedinPatientResponse() {
    }

    public Patient[] getPatients() {
        return patients;
    }

    public void setPatients(Patient[] value) {
        this.patients = value;
    }

    public String toString() {
        String patientsValue = (patients != null) ? Arrays.deepToString(patients) : "null";
        return "LoggedinPatientResponse: {\n" +
                "  patients=\"" + patientsValue + "\"\n" +
                "}";
    }

    LoggedinPatientResponse(Parcel in) {
        // The result is a Parcelable[], which cannot be cast to Patient[] directly, so each
        // element is cast one at a time into a new array. A null array written out leaves patients
        // null.
        Parcelable[] tmpPatients = in.readParcelableArray(this.getClass().getClassLoader());
        if (tmpPatients != null) {
            patients = new Patient[tmpPatients.length];
            for (int i = 0; i < tmpPatients.length; i++) {
                patients[i] = (Patient) tmpPatients[i];
            }
        }
    }

    public static final Creator<LoggedinPatientResponse> CREATOR = new Creator<LoggedinPatientResponse>() {
        public LoggedinPatientResponse createFromParcel(Parcel in) {
            return new LoggedinPatientResponse(in);
        }

        public LoggedinPatientResponse[] newArray(int size) {
            return new LoggedinPatientResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelableArray(patients, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
