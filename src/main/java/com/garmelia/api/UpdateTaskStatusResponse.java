/*
 * Holds the JSON reply to a task-status update. It carries two strings whose keys come from
 * UpdateTaskStatusResponseConstants, the task's ids, name and status, and two Date values, sendAt
 * and sendDate. It extends BaseObject and is Parcelable. The Parcel holds the two strings, three
 * ints, the name, the two dates as millisecond longs and the status int, in that order. Unlike
 * Task, the send times are Date objects, so writeToParcel and the Parcel constructor encode a null
 * date as -1.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.BaseObject;

import java.util.Date;

public class UpdateTaskStatusResponse extends BaseObject implements Parcelable {
    /**
     * The keys of currentTime and displayValue come from the constants class, while every other
     * field here uses a literal key string.
     */
    @SerializedName(UpdateTaskStatusResponseConstants.COLUMN_CURRENTTIME)
    private String currentTime;

    @SerializedName(UpdateTaskStatusResponseConstants.COLUMN_DISPLAYVALUE)
    private String displayValue;

    @SerializedName("recurrenceTaskId")
    private int recurrenceTaskId;

    @SerializedName("patientId")
    private int patientId;

    @SerializedName("taskId")
    private int taskId;

    @SerializedName("name")
    private String name;

    /**
     * Gson converts the sendAt and sendDate JSON values into Date objects, so the accepted text
     * format depends on how the reading Gson instance is configured.
     */
    @SerializedName("sendAt")
    private Date sendAt;

    @SerializedName("sendDate")
    private Date sendDate;

    @SerializedName("taskStatusLU")
    private int taskStatusLU;

    public UpdateTaskStatusResponse() {
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public int getRecurrenceTaskId() {
        return this.recurrenceTaskId;
    }

    public void setRecurrenceTaskId(int recurrenceTaskId) {
        this.recurrenceTaskId = recurrenceTaskId;
    }

    public int getPatientId() {
        return this.patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getSendAt() {
        return this.sendAt;
    }

    public void setSendAt(Date sendAt) {
        this.sendAt = sendAt;
    }

    public Date getSendDate() {
        return this.sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public int getTaskStatusLU() {
        return this.taskStatusLU;
    }

    public void setTaskStatusLU(int taskStatusLU) {
        this.taskStatusLU = taskStatusLU;
    }

    @Override
    public String toString() {
        return "UpdateTaskStatusResponse: {\n  currentTime=\"" + this.currentTime + "\",\n  displayValue=\"" + this.displayValue + "\",\n  recurrenceTaskId=\"" + this.recurrenceTaskId + "\",\n  patientId=\"" + this.patientId + "\",\n  taskId=\"" + this.taskId + "\",\n  name=\"" + this.name + "\",\n  sendAt=\"" + this.sendAt + "\",\n  sendDate=\"" + this.sendDate + "\",\n  taskStatusLU=\"" + this.taskStatusLU + "\"\n}";
    }

    public static final Creator<UpdateTaskStatusResponse> CREATOR = new Creator<UpdateTaskStatusResponse>() {
        @Override
        public UpdateTaskStatusResponse createFromParcel(Parcel in) {
            return new UpdateTaskStatusResponse(in);
        }

        @Override
        public UpdateTaskStatusResponse[] newArray(int size) {
            return new UpdateTaskStatusResponse[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: currentTime, displayValue, the three ids,
     * name, sendAt, sendDate, then taskStatusLU.
     */
    UpdateTaskStatusResponse(Parcel in) {
        this.currentTime = in.readString();
        this.displayValue = in.readString();
        this.recurrenceTaskId = in.readInt();
        this.patientId = in.readInt();
        this.taskId = in.readInt();
        this.name = in.readString();
        // -1 is the marker for a null Date, and any other value becomes a Date that many
        // milliseconds after the epoch, e.g. 0 gives the epoch itself. A Date whose time is
        // exactly -1 ms also reads back as null.
        long sendAtMilliSeconds = in.readLong();
        this.sendAt = sendAtMilliSeconds != -1 ? new Date(sendAtMilliSeconds) : null;
        // sendDate follows sendAt with the same -1 convention, so the two longs must stay in this
        // order on both sides.
        long sendDateMilliSeconds = in.readLong();
        this.sendDate = sendDateMilliSeconds != -1 ? new Date(sendDateMilliSeconds) : null;
        // taskStatusLU is last both here and in writeToParcel.
        this.taskStatusLU = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.currentTime);
        out.writeString(this.displayValue);
        out.writeInt(this.recurrenceTaskId);
        out.writeInt(this.patientId);
        out.writeInt(this.taskId);
        out.writeString(this.name);
        // Each Date is written as its getTime() milliseconds, or -1 when it is null, which the
        // constructor turns back into null.
        out.writeLong(this.sendAt != null ? this.sendAt.getTime() : -1);
        out.writeLong(this.sendDate != null ? this.sendDate.getTime() : -1);
        out.writeInt(this.taskStatusLU);
    }
}
