/*
 * Wraps a single AppointmentLog that Gson reads from the JSON key "appointmentLog"; the class
 * extends Response. The parcel holds only this nested log, so writeToParcel and the Parcel
 * constructor each handle one value, and any Response state is not carried across.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

/**
 * The Appointment Log Response object
 *
 */
public class AppointmentLogResponse extends Response implements Parcelable {

    /**
     * Create the AppointmentLogResponse from this implementation of the parcel
     */
    public static final Creator<AppointmentLogResponse> CREATOR
            = new Creator<AppointmentLogResponse>() {
        @Override
        public AppointmentLogResponse createFromParcel(Parcel in) {
            // Builds the object through the Parcel constructor, which restores the single nested
            // log.
            return new AppointmentLogResponse(in);
        }

        @Override
        public AppointmentLogResponse[] newArray(int size) {
            return new AppointmentLogResponse[size];
        }
    };

    @SerializedName(AppointmentLogResponseConstants.COLUMN_APPOINTMENTLOG)
    private AppointmentLog appointmentLog;

    public AppointmentLogResponse() {
    }

    AppointmentLogResponse(Parcel in) {
        // The class loader lets readParcelable locate AppointmentLog.CREATOR. If null was written,
        // the log reads back as null.
        this.appointmentLog = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Get appointmentLog
     *
     * @return appointmentLog Appointment Log
     */
    public AppointmentLog getAppointmentLog() {
        return appointmentLog;
    }

    /**
     * Set appointmentLog
     *
     * @param appointmentLog Appointment Log
     */
    public void setAppointmentLog(AppointmentLog appointmentLog) {
        this.appointmentLog = appointmentLog;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AppointmentLogResponse").append(": {\n");
        // The nested log's own multi-line text is placed inside the quotes, so the output nests
        // one block inside another.
        s.append("  appointmentLog=\"").append((appointmentLog != null) ? appointmentLog.toString() : "null").append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the log's class name before its contents, or a null marker when
        // the log is null; readParcelable on the other side depends on this.
        out.writeParcelable(this.appointmentLog, flags);
    }
}
