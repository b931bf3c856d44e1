/*
 * Holds one task as delivered in JSON: recurrence, patient and task ids, a name, a sendAt long and
 * a taskStatusLU int. Its getters override TaskBase, so code that holds a TaskBase can reach these
 * values. Gson fills the fields from their @SerializedName keys. The Parcelable side writes the
 * six values in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.TaskBase;

public class Task extends TaskBase implements Parcelable {
    @SerializedName("recurrenceTaskId")
    private int recurrenceTaskId;

    @SerializedName("patientId")
    private int patientId;

    @SerializedName("taskId")
    private int taskId;

    @SerializedName("name")
    private String name;

    /**
     * sendAt is kept as the raw long received, with no Date conversion in this class.
     */
    @SerializedName("sendAt")
    private long sendAt;

    @SerializedName("taskStatusLU")
    private int taskStatusLU;

    public Task() {
    }

    @Override
    public int getRecurrenceTaskId() {
        return this.recurrenceTaskId;
    }

    public void setRecurrenceTaskId(int recurrenceTaskId) {
        this.recurrenceTaskId = recurrenceTaskId;
    }

    @Override
    public int getPatientId() {
        return this.patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @Override
    public int getTaskId() {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getSendAt() {
        return this.sendAt;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    @Override
    public int getTaskStatusLU() {
        return this.taskStatusLU;
    }

    public void setTaskStatusLU(int taskStatusLU) {
        this.taskStatusLU = taskStatusLU;
    }

    @Override
    public String toString() {
        return "Task: {\n  recurrenceTaskId=\"" + this.recurrenceTaskId + "\",\n  patientId=\"" + this.patientId + "\",\n  taskId=\"" + this.taskId + "\",\n  name=\"" + this.name + "\",\n  sendAt=\"" + this.sendAt + "\",\n  taskStatusLU=\"" + this.taskStatusLU + "\"\n}";
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * The reads must follow the write order exactly: three ints, a string, a long and an int.
     * Swapping any pair would misalign every later field.
     */
    Task(Parcel in) {
        this.recurrenceTaskId = in.readInt();
        this.patientId = in.readInt();
        this.taskId = in.readInt();
        this.name = in.readString();
        // sendAt uses readLong to match writeLong; reading it as an int would consume only 4 of
        // its 8 bytes and shift taskStatusLU.
        this.sendAt = in.readLong();
        this.taskStatusLU = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.recurrenceTaskId);
        out.writeInt(this.patientId);
        out.writeInt(this.taskId);
        out.writeString(this.name);
        out.writeLong(this.sendAt);
        out.writeInt(this.taskStatusLU);
    }
}
