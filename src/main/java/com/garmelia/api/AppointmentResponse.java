/*
 * Wraps a single Appointment that Gson reads from the JSON key "appointment"; the class extends
 * Response. The parcel carries only this one nested object, written and read through
 * writeParcelable and readParcelable. Any state inherited from Response does not go into the
 * parcel.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/**
 * The Appointment Response object
 *
 */
public class AppointmentResponse extends Response implements Parcelable {

    /**
     * Create the AppointmentResponse from this implementation of the parcel
     */
    public static final Creator<AppointmentResponse> CREATOR
            = new Creator<AppointmentResponse>() {
        @Override
        public AppointmentResponse createFromParcel(Parcel in) {
            // Restores the object through the package-private Parcel constructor.
            return new AppointmentResponse(in);
        }

        @Override
        public AppointmentResponse[] newArray(int size) {
            return new AppointmentResponse[size];
        }
    };

    @SerializedName(AppointmentResponseConstants.COLUMN_APPOINTMENT)
    private Appointment appointment;

    public AppointmentResponse() {
    }

    AppointmentResponse(Parcel in) {
        // The class loader lets readParcelable resolve the Appointment's CREATOR; a null
        // appointment written earlier reads back as null.
        this.appointment = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Get appointment
     *
     * @return appointment Appointment
     */
    public Appointment getAppointment() {
        return appointment;
    }

    /**
     * Set appointment
     *
     * @param appointment Appointment
     */
    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AppointmentResponse").append(": {\n");
        // Delegates to Appointment's toString, or prints null when no appointment is set.
        s.append("  appointment=\"").append((appointment != null) ? appointment.toString() : "null").append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the appointment's class name and then its contents, which is the layout the
        // Parcel constructor expects; the flags are passed on unchanged.
        out.writeParcelable(this.appointment, flags);
    }
}
