package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.BaseObject;

import java.util.Date;

/**
 * The Appointment Log model
 *
 */
public class AppointmentLog extends BaseObject implements Parcelable {

    /**
     * Create the AppointmentLog from this implementation of the parcel
     */
    public static final Creator<AppointmentLog> CREATOR
            = new Creator<AppointmentLog>() {
        @Override
        public AppointmentLog createFromParcel(Parcel in) {
            return new AppointmentLog(in);
        }

        @Override
        public AppointmentLog[] newArray(int size) {
            return new AppointmentLog[size];
        }
    };

    /**
     * The int ids and userTypeLU stay 0 when the JSON omits them, so 0 cannot be told apart from
     * absent.
     */
    @SerializedName(AppointmentLogConstants.COLUMN_APPOINTMENTLOGID)
    private int appointmentLogId;

    /**
     * An int here, while AppointmentCheckinResponse holds appointmentId as a String.
     */
    @SerializedName(AppointmentLogConstants.COLUMN_APPOINTMENTID)
    private int appointmentId;

    @SerializedName(AppointmentLogConstants.COLUMN_USERID)
    private int userId;

    /**
     * Parsed by Gson's date handling; the accepted format depends on the Gson instance in use.
     */
    @SerializedName(AppointmentLogConstants.COLUMN_TIMESTAMP)
    private Date timestamp;

    @SerializedName(AppointmentLogConstants.COLUMN_EVENT)
    private String event;

    @SerializedName(AppointmentLogConstants.COLUMN_USERTYPELU)
    private int userTypeLU;

    @SerializedName(AppointmentLogConstants.COLUMN_CONNECTIONID)
    private String connectionId;

    @SerializedName(AppointmentLogConstants.COLUMN_SESSIONID)
    private String sessionId;

    @SerializedName(AppointmentLogConstants.COLUMN_REASON)
    private String reason;

    public AppointmentLog() {
    }

    /**
     * Reads in the order writeToParcel writes: three ints, the timestamp as a long, event,
     * userTypeLU, then three strings. A mismatch shifts every later field.
     */
    AppointmentLog(Parcel in) {
        this.appointmentLogId = in.readInt();
        this.appointmentId = in.readInt();
        this.userId = in.readInt();
        // -1 stands for a null timestamp. A Date exactly one millisecond before the epoch is also
        // written as -1, so it reads back as null.
        long tmpTimestamp = in.readLong();
        this.timestamp = tmpTimestamp != -1 ? new Date(tmpTimestamp) : null;
        this.event = in.readString();
        this.userTypeLU = in.readInt();
        this.connectionId = in.readString();
        this.sessionId = in.readString();
        this.reason = in.readString();
    }

    /**
     * Get appointmentLogId
     *
     * @return appointmentLogId Appointment log ID
     */
    public int getAppointmentLogId() {
        return appointmentLogId;
    }

    /**
     * Set appointmentLogId
     *
     * @param appointmentLogId Appointment log ID
     */
    public void setAppointmentLogId(int appointmentLogId) {
        this.appointmentLogId = appointmentLogId;
    }

    /**
     * Get appointmentId
     *
     * @return appointmentId Appointment ID
     */
    public int getAppointmentId() {
        return appointmentId;
    }

    /**
     * Set appointmentId
     *
     * @param appointmentId Appointment ID
     */
    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * Get userId
     *
     * @return userId User ID
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Set userId
     *
     * @param userId User ID
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Get timestamp
     *
     * @return timestamp Timestamp
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Set timestamp
     *
     * @param timestamp Timestamp
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get event
     *
     * @return event Event name
     */
    public String getEvent() {
        return event;
    }

    /**
     * Set event
     *
     * @param event Event name
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Get userTypeLU
     *
     * @return userTypeLU User Type Lu code
     */
    public int getUserTypeLU() {
        return userTypeLU;
    }

    /**
     * Set userTypeLU
     *
     * @param userTypeLU User Type Lu code
     */
    public void setUserTypeLU(int userTypeLU) {
        this.userTypeLU = userTypeLU;
    }

    /**
     * Get connectionId
     *
     * @return connectionId Connection id
     */
    public String getConnectionId() {
        return connectionId;
    }

    /**
     * Set connectionId
     *
     * @param connectionId Connection id
     */
    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Get sessionId
     *
     * @return sessionId Session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Set sessionId
     *
     * @param sessionId Session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Get reason
     *
     * @return reason Reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * Set reason
     *
     * @param reason Reason
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Primitive ids print as numbers inside quotes; timestamp uses Date.toString, which follows
     * the default time zone.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AppointmentLog").append(": {\n");
        s.append("  appointmentLogId=\"").append(appointmentLogId).append("\",\n");
        s.append("  appointmentId=\"").append(appointmentId).append("\",\n");
        s.append("  userId=\"").append(userId).append("\",\n");
        s.append("  timestamp=\"").append(timestamp).append("\",\n");
        s.append("  event=\"").append(event).append("\",\n");
        s.append("  userTypeLU=\"").append(userTypeLU).append("\",\n");
        s.append("  connectionId=\"").append(connectionId).append("\",\n");
        s.append("  sessionId=\"").append(sessionId).append("\",\n");
        s.append("  reason=\"").append(reason).append("\"\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel format; keep it in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.appointmentLogId);
        out.writeInt(this.appointmentId);
        out.writeInt(this.userId);
        // Milliseconds since the epoch, e.g. one second after the epoch writes 1000; null writes
        // -1.
        out.writeLong(this.timestamp != null ? this.timestamp.getTime() : -1);
        out.writeString(this.event);
        out.writeInt(this.userTypeLU);
        out.writeString(this.connectionId);
        out.writeString(this.sessionId);
        out.writeString(this.reason);
    }
}
