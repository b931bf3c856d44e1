/*
 * RecyclerView adapter that shows one row per task, with its send time, name and two status icons.
 * The constructor finds the list in the activity's layout and attaches itself, so that layout must
 * already be set. setTasks replaces the whole list. Each bound row highlights the icon matching
 * the task's status, and a tap on an icon forwards to the activity's updateTaskStatus unless the
 * task already has that status.
 */
package com.garmelia.ui.activity.tasks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Task;
import com.garmelia.model.TaskStatus;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TasksAdapter extends RecyclerAdapter<Task> {

    private TasksActivity activity;
    private static final String TAG = "TasksAdapter";
    private Task[] tasks;

    public TasksAdapter(TasksActivity act) {
        this.activity = act;

        // Precondition: the activity content view holding tasks_recycler_View is already set, as
        // TasksActivity_ does before afterViews.
        RecyclerView rv = AndroidUtils.findActivityView(activity, R.id.tasks_recycler_View);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(this);

    }

    @Override
    public RecyclerAdapter<Task>.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent);
    }

    public void setTasks(Task[] tasks) {
        this.tasks = tasks;
        // Arrays.asList wraps the array without copying it, and a null array throws
        // NullPointerException here.
        this.replaceAll(Arrays.asList(tasks));
        notifyDataSetChanged();
    }

    private class TaskViewHolder extends RecyclerAdapter<Task>.RecyclerViewHolder {

        private final TextView taskTime;
        private final TextView taskDetail;
        private final ImageView taskIncompleteIcon;
        private final ImageView taskCompleteIcon;

        public TaskViewHolder(ViewGroup parent) {
            this(parent, R.layout.tasks_list_item);
        }

        public TaskViewHolder(ViewGroup parent, int mRes) {
            super(activity, parent, mRes);
            taskTime = AndroidUtils.findView(getItemView(), R.id.task_time_label);
            taskDetail = AndroidUtils.findView(getItemView(), R.id.task_detail_label);
            taskIncompleteIcon = AndroidUtils.findView(getItemView(), R.id.task_icon_incomplete);
            taskCompleteIcon = AndroidUtils.findView(getItemView(), R.id.task_icon_complete);
        }

        @Override
        public void onBindViewHolder(Task task, RecyclerAdapter<Task> recyclerAdapter) {
            super.onBindViewHolder(task, recyclerAdapter);

            // The send time is read as epoch milliseconds, and both the calendar and the formatter
            // use UTC. For example, a value of 0 formats as "12:00 AM" whatever the device time
            // zone.
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Calendar c = Calendar.getInstance(timeZone);
            c.setTime(new Date(task.getSendAt()));

            // AM/PM markers follow the default locale, since none is given.
            SimpleDateFormat pst = new SimpleDateFormat("hh:mm a");
            pst.setTimeZone(timeZone);
            String formatted = pst.format(c.getTime());

            TaskStatus taskStatus = task.getTaskStatus(activity);
            // Each icon is highlighted only for its own status; any other status leaves both icons
            // in their plain form.
            if (taskStatus == TaskStatus.IN_COMPLETE) {
                taskIncompleteIcon.setImageResource(R.drawable.ic_no_highlighted);
            } else {
                taskIncompleteIcon.setImageResource(R.drawable.ic_question_no);
            }

            if (taskStatus == TaskStatus.COMPLETE) {
                taskCompleteIcon.setImageResource(R.drawable.ic_yes_highlighted);
            } else {
                taskCompleteIcon.setImageResource(R.drawable.ic_question_yes);
            }

            taskTime.setText(formatted);
            taskDetail.setText(task.getName());

            // Listeners are set again on every bind, so a recycled holder acts on the task it
            // currently shows.
            taskIncompleteIcon.setOnClickListener(v -> markTaskIncomplete(task));
            taskCompleteIcon.setOnClickListener(v -> markTaskComplete(task));

        }

        private void markTaskIncomplete(Task task) {
            // A tap on the icon that is already highlighted does nothing, so no service request is
            // sent.
            if (task.getTaskStatus(activity) == TaskStatus.IN_COMPLETE) return;
            activity.updateTaskStatus(task, TaskStatus.IN_COMPLETE);
        }

        private void markTaskComplete(Task task) {
            if (task.getTaskStatus(activity) == TaskStatus.COMPLETE) return;
            activity.updateTaskStatus(task, TaskStatus.COMPLETE);
        }
    }

}
