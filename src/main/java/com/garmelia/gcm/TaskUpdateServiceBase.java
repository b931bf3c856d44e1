/*
 * Carries out the actions behind a task notification's buttons on the service's worker thread. It
 * either marks the task with a new status through the auth manager or just dismisses the
 * notification.
 */
package com.garmelia.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.garmelia.bean.AuthManager;
import com.garmelia.model.TaskStatus;

public class TaskUpdateServiceBase extends IntentService {
	protected AuthManager authManager;

	public TaskUpdateServiceBase() {
		super("TaskUpdateService");
	}

	void handleTaskStatusUpdate(Bundle bundle) {
		String newStatus = bundle.getString("newStatus");
		int patientId = bundle.getInt("patientId");
		int taskRecurrenceId = bundle.getInt("taskRecurrenceId");
		// valueOf needs the exact enum constant name and throws for an unknown or null status,
		// before any request is made.
		TaskStatus taskStatus = TaskStatus.valueOf(newStatus);
		int lookupId = authManager.findLookupKey(taskStatus);
		// TODO: Check for success/failure of this API call to update task status.
		authManager.updateTaskStatus(String.valueOf(taskRecurrenceId), String.valueOf(patientId), lookupId);
		authManager.updateActionItems();
		// Cancels only after the update and action item calls return, using the same offset id the
		// notification was posted with.
		NotificationHelperInjected.createInstance(this).cancelNotification(taskRecurrenceId);
	}

	void dismissTaskNotification(int taskId) {
		NotificationHelperInjected.createInstance(this).cancelNotification(taskId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
}
