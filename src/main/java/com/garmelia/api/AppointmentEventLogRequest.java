/*
 * A request body that pairs one AppointmentLog, sent under the JSON key "connection", with a token
 * string. Gson serialises it through the @SerializedName keys, and the Parcelable methods carry it
 * between Android components. It extends no base class, so its parcel holds exactly two values:
 * the log and then the token.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The Appointment Event Log Request object
 *
 */
public class AppointmentEventLogRequest implements Parcelable {

    /**
     * Create the AppointmentEventLogRequest from this implementation of the parcel
     */
    public static final Creator<AppointmentEventLogRequest> CREATOR
            = new Creator<AppointmentEventLogRequest>() {
        @Override
        public AppointmentEventLogRequest createFromParcel(Parcel in) {
            return new AppointmentEventLogRequest(in);
        }

        @Override
        public AppointmentEventLogRequest[] newArray(int size) {
            return new AppointmentEventLogRequest[size];
        }
    };

    /**
     * The field holds an AppointmentLog even though its name and JSON key are "connection"; the
     * server sees the key "connection", not "appointmentLog".
     */
    @SerializedName(AppointmentEventLogRequestConstants.COLUMN_CONNECTION)
    private AppointmentLog connection;

    @SerializedName(AppointmentEventLogRequestConstants.COLUMN_TOKEN)
    private String token;

    public AppointmentEventLogRequest() {
    }

    AppointmentEventLogRequest(Parcel in) {
        // The log is read before the token, mirroring writeToParcel; a null log was written as a
        // null marker and comes back as null.
        this.connection = in.readParcelable(getClass().getClassLoader());
        this.token = in.readString();
    }

    /**
     * Get connection
     *
     * @return connection Appointment log object
     */
    public AppointmentLog getConnection() {
        return connection;
    }

    /**
     * Set connection
     *
     * @param connection Appointment log object
     */
    public void setConnection(AppointmentLog connection) {
        this.connection = connection;
    }

    /**
     * Get token
     *
     * @return token Token string
     */
    public String getToken() {
        return token;
    }

    /**
     * Set token
     *
     * @param token Token string
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AppointmentEventLogRequest").append(": {\n");
        // The nested log prints its own multi-line toString inside the quotes, or the word null
        // when no log is set.
        s.append("  connection=\"").append((connection != null) ? connection.toString() : "null").append("\",\n");
        s.append("  token=\"").append(token).append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The log must go first and the token second, because the Parcel constructor reads them in
        // that order.
        out.writeParcelable(this.connection, flags);
        out.writeString(this.token);
    }
}
