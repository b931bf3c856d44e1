/*
 * Wraps a Task array and a pendingTasks string received under the tasks and pendingTasks JSON
 * keys. It extends the shared Response type and is Parcelable. Its Parcel holds the tasks array
 * first and the pendingTasks string second.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import java.util.Arrays;

public class TasksResponse extends Response implements Parcelable {
    @SerializedName("tasks")
    private Task[] tasks;

    /**
     * pendingTasks is stored as the String Gson reads, and this class does not parse it.
     */
    @SerializedName("pendingTasks")
    private String pendingTasks;

    public TasksResponse() {
    }

    public Task[] getTasks() {
        return this.tasks;
    }

    public void setTasks(Task[] tasks) {
        this.tasks = tasks;
    }

    public String getPendingTasks() {
        return this.pendingTasks;
    }

    public void setPendingTasks(String pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    @Override
    public String toString() {
        return "TasksResponse: {\n  tasks=\"" + ((this.tasks != null) ? Arrays.deepToString(this.tasks) : "null") + "\",\n  pendingTasks=\"" + this.pendingTasks + "\"\n}";
    }

    public static final Creator<TasksResponse> CREATOR = new Creator<TasksResponse>() {
        @Override
        public TasksResponse createFromParcel(Parcel in) {
            return new TasksResponse(in);
        }

        @Override
        public TasksResponse[] newArray(int size) {
            return new TasksResponse[size];
        }
    };

    TasksResponse(Parcel in) {
        // A null tasks array reads back as null and leaves tasks null; each element is cast to
        // Task, the only type writeToParcel writes here.
        Parcelable[] parcelables = in.readParcelableArray(this.getClass().getClassLoader());
        if(parcelables != null) {
            if(this.tasks == null) {
                // tasks is null in a fresh object, so it is sized to the parceled count, e.g. 4
                // tasks give a length-4 array.
                this.tasks = new Task[parcelables.length];
            }
            for(int i = 0; i < parcelables.length; ++i) {
                this.tasks[i] = (Task) parcelables[i];
            }
        }
        // pendingTasks is read after the array because writeToParcel writes it last; reading it
        // first would take the array's length marker as the string.
        this.pendingTasks = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelableArray(this.tasks, flags);
        out.writeString(this.pendingTasks);
    }
}
