/*
 * Names the JSON keys of Task's six fields; each string equals the @SerializedName key of the
 * matching field.
 */
package com.garmelia.api;

public class TaskConstants {
    public static final String COLUMN_RECURRENCETASKID = "recurrenceTaskId";
    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_TASKID = "taskId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SENDAT = "sendAt";
    public static final String COLUMN_TASKSTATUSLU = "taskStatusLU";
}
