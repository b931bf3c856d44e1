/*
 * Service subclass that wires in the auth manager and routes incoming intents by action to the
 * status update or the dismiss handler. Its nested builder makes those intents, with the action
 * and extra each handler expects.
 */
package com.garmelia.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class TaskUpdateService_ extends TaskUpdateServiceBase {

    @Override
    public void onCreate() {
        // Injected before the base onCreate, so the manager is set before any intent reaches
        // onHandleIntent.
        injectAuthManager();
        super.onCreate();
    }

    public static TaskUpdateServiceIntentBuilder createBuilder(Context context) {
        return new TaskUpdateServiceIntentBuilder(context);
    }

    private void injectAuthManager() {
        authManager = AuthManager_.getInstance_(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // An update intent without extras falls through the dismiss check and is ignored.
        if ("updateTask".equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                Bundle data_ = extras.getBundle("data");
                super.handleTaskStatusUpdate(data_);
                return;
            }
        }
        if ("dismissTaskNotification".equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing taskId reads as 0, which cancels notification 400000000.
                int taskId_ = extras.getInt("taskId");
                super.dismissTaskNotification(taskId_);
            }
            return;
        }
    }

    public static class TaskUpdateServiceIntentBuilder
        extends ServiceIntentBuilder<TaskUpdateServiceIntentBuilder>
    {

        public TaskUpdateServiceIntentBuilder(Context context) {
            super(context, TaskUpdateService_.class);
        }

        /**
         * Each with-method sets the action. If both are called, the later one decides which
         * handler runs, though both extras are added.
         */
        public TaskUpdateServiceIntentBuilder withData(Bundle data) {
            action("updateTask");
            return super.extra("data", data);
        }

        public TaskUpdateServiceIntentBuilder withTaskId(int taskId) {
            action("dismissTaskNotification");
            return super.extra("taskId", taskId);
        }

    }

}
