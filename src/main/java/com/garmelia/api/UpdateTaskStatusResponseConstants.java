/*
 * Fixed string keys naming the fields of an update-task-status response; as compile-time constants
 * they can be placed inside annotations such as Gson's SerializedName.
 */
package com.garmelia.api;

public class UpdateTaskStatusResponseConstants {
    public static final String COLUMN_TASKID = "taskId";
    public static final String COLUMN_TASKSTATUSLU = "taskStatusLU";
    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_RECURRENCETASKID = "recurrenceTaskId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DISPLAYVALUE = "displayValue";
    public static final String COLUMN_SENDDATE = "sendDate";
    public static final String COLUMN_SENDAT = "sendAt";
    public static final String COLUMN_CURRENTTIME = "currentTime";
}
