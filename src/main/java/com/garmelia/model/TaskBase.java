/*
 * Declares the task fields that subclasses must expose, and turns the task's numeric status lookup
 * value into a TaskStatus using the lookup keys held by the auth manager.
 */
package com.garmelia.model;

import android.content.Context;

import com.garmelia.api.LookupKeysResponse;
import com.garmelia.bean.AuthManager_;

import java.util.Map;

public abstract class TaskBase extends BaseObject {

    public abstract int getTaskId();

    public abstract int getRecurrenceTaskId();

    public abstract int getPatientId();

    public abstract String getName();

    public abstract long getSendAt();

    public abstract int getTaskStatusLU();

    /**
     * Searches the status-to-number map in reverse. With PENDING=1 and COMPLETE=2, a lookup value
     * of 2 returns COMPLETE. Returns null when the keys are not loaded or no entry matches. When
     * two statuses share a number, the one reached first in the map's iteration order wins.
     */
    public TaskStatus getTaskStatus(Context context) {

        LookupKeysResponse lookupKeys = AuthManager_.getInstance_(context).getLookupKeys();
        if (lookupKeys == null || lookupKeys.getTaskStatus() == null)
            return null;

        for (Map.Entry<TaskStatus, Integer> entry : lookupKeys.getTaskStatus().entrySet()) {

            if (entry.getValue().intValue() == getTaskStatusLU())
                return entry.getKey();

        }

        return null;

    }

}
