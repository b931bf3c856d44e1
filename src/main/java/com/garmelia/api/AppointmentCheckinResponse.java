/*
 * Carries the result of an appointment check-in: an OpenTok object, the provider, the patient, the
 * appointment id and the scheduled start time. Gson fills the fields using the keys in
 * AppointmentCheckinResponseConstants, and the Parcelable methods let the object be passed through
 * a Bundle or Intent. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: the three nested parcelables first, then the two strings. Only these five fields go into
 * the parcel, so any state inherited from Response is not written and is not restored.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/**
 * The Appointment Check-in Response object
 *
 */
public class AppointmentCheckinResponse extends Response implements Parcelable {

    /**
     * Create the AppointmentCheckinResponse from this implementation of the parcel
     */
    public static final Creator<AppointmentCheckinResponse> CREATOR
            = new Creator<AppointmentCheckinResponse>() {
        @Override
        public AppointmentCheckinResponse createFromParcel(Parcel in) {
            // Delegates to the package-private Parcel constructor, which reads the fields back in
            // the order writeToParcel wrote them.
            return new AppointmentCheckinResponse(in);
        }

        @Override
        public AppointmentCheckinResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            return new AppointmentCheckinResponse[size];
        }
    };

    /**
     * The annotation's key string equals the field name, so Gson reads and writes the JSON key
     * "openTok" for this field.
     */
    @SerializedName(AppointmentCheckinResponseConstants.COLUMN_OPENTOK)
    private OpenTok openTok;

    @SerializedName(AppointmentCheckinResponseConstants.COLUMN_PROVIDER)
    private Provider provider;

    @SerializedName(AppointmentCheckinResponseConstants.COLUMN_PATIENT)
    private Patient patient;

    @SerializedName(AppointmentCheckinResponseConstants.COLUMN_APPOINTMENTID)
    private String appointmentId;

    @SerializedName(AppointmentCheckinResponseConstants.COLUMN_SCHEDULEDSTARTTIME)
    private String scheduledStartTime;

    /**
     * Leaves every field null; Gson sets fields directly by reflection, and other callers use the
     * setters.
     */
    public AppointmentCheckinResponse() {
    }

    AppointmentCheckinResponse(Parcel in) {
        // The class loader lets readParcelable find each nested class's CREATOR. A null written by
        // writeParcelable reads back as null, so a missing provider or patient survives the round
        // trip.
        this.openTok = in.readParcelable(getClass().getClassLoader());
        this.provider = in.readParcelable(getClass().getClassLoader());
        this.patient = in.readParcelable(getClass().getClassLoader());
        // The strings come after the three parcelables, matching writeToParcel; reading them
        // earlier would shift every later value.
        this.appointmentId = in.readString();
        this.scheduledStartTime = in.readString();
    }

    /**
     * Get openTok
     *
     * @return openTok Open tok object
     */
    public OpenTok getOpenTok() {
        return openTok;
    }

    /**
     * Set openTok
     *
     * @param openTok Open tok object
     */
    public void setOpenTok(OpenTok openTok) {
        this.openTok = openTok;
    }

    /**
     * Get provider
     *
     * @return provider Provider object
     */
    public Provider getProvider() {
        return provider;
    }

    /**
     * Set provider
     *
     * @param provider Provider object
     */
    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Get patient
     *
     * @return patient Patient object
     */
    public Patient getPatient() {
        return patient;
    }

    /**
     * Set patient
     *
     * @param patient Patient object
     */
    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    /**
     * Get appointmentId
     *
     * @return appointmentId Appointment id
     */
    public String getAppointmentId() {
        return appointmentId;
    }

    /**
     * Set appointmentId
     *
     * @param appointmentId Appointment id
     */
    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * Get scheduledStartTime
     *
     * @return scheduledStartTime Scheduled start time
     */
    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    /**
     * Set scheduledStartTime
     *
     * @param scheduledStartTime Scheduled start time
     */
    public void setScheduledStartTime(String scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    @Override
    public String toString() {
        // Builds a multi-line text form in which nested objects print their own toString. A null
        // object and a null string both print as the word null, so an empty response renders as
        // five fields each reading "null".
        StringBuilder s = new StringBuilder();
        s.append("AppointmentCheckinResponse").append(": {\n");
        s.append("  openTok=\"").append((openTok != null) ? openTok.toString() : "null").append("\",\n");
        s.append("  provider=\"").append((provider != null) ? provider.toString() : "null").append("\",\n");
        s.append("  patient=\"").append((patient != null) ? patient.toString() : "null").append("\",\n");
        s.append("  appointmentId=\"").append(appointmentId).append("\",\n");
        s.append("  scheduledStartTime=\"").append(scheduledStartTime).append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags are passed on to each nested writeParcelable unchanged.
        out.writeParcelable(this.openTok, flags);
        out.writeParcelable(this.provider, flags);
        out.writeParcelable(this.patient, flags);
        out.writeString(this.appointmentId);
        out.writeString(this.scheduledStartTime);
    }
}
