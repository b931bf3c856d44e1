/*
 * Activity listing the current patient's tasks and letting the user mark each as complete or
 * incomplete. afterViews builds the adapter and loads tasks from authManager. The adapter calls
 * updateTaskStatus, which sends the change to a background service and updates the local task at
 * once.
 */
package com.garmelia.ui.activity.tasks;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.garmelia.R;
import com.garmelia.api.Task;
import com.garmelia.api.TasksResponse;
import com.garmelia.gcm.TaskUpdateService_;
import com.garmelia.model.TaskStatus;
import com.garmelia.ui.activity.base.ToolbarActivity;

public class TasksActivity extends ToolbarActivity {

    private TasksAdapter adapter;

    @Override
    protected void configureActionBar(ActionBar supportActionBar) {
        super.configureActionBar(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        // When a relogin is required it returns before the adapter is created, so adapter stays
        // null.
        if (ifNeedRelogin()) {
            return;
        }
        super.afterViews();
        adapter = new TasksAdapter(this);
        TasksResponse response = authManager.getPatientTasks();
        // A null response leaves the list empty.
        if (response != null)
            adapter.setTasks(response.getTasks());
    }

    void updateTaskStatus(Task task, TaskStatus newStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("patientId", authManager.getCurrentPatient().getPatientId());
        bundle.putInt("taskRecurrenceId", task.getRecurrenceTaskId());
        bundle.putString("newStatus", newStatus.getName());
        // The service is only started here; its outcome is not awaited.
        TaskUpdateService_.createBuilder(this).withData(bundle).start();
        // The local status is changed immediately so the icons update without waiting for the
        // service.
        task.setTaskStatusLU(authManager.findLookupKey(newStatus));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }
}
