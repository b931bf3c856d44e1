/*
 * Names the JSON keys TasksResponse uses for its tasks and pending tasks.
 */
package com.garmelia.api;

public class TasksResponseConstants {
    public static final String COLUMN_TASKS = "tasks";
    public static final String COLUMN_PENDINGTASKS = "pendingTasks";
}
