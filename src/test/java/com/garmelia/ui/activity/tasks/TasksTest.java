/*
 * Exercises the daily-tasks screen reached from the dashboard's pending-tasks summary. openTasks
 * logs in and opens the dashboard. It scrolls the action items until the summary shows, then
 * clicks it to reach a list of three tasks. Tapping a status icon highlights it at once and starts
 * TaskUpdateService_. Robolectric only records that start, so runService runs the service by hand,
 * and status() reads the result from the backend's tasks by recurrenceTaskId.
 */
package com.garmelia.ui.activity.tasks;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.bean.AuthManager_;
import com.garmelia.gcm.TaskUpdateService_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Daily tasks: marked done or not done from the dashboard's pending-tasks item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TasksTest extends TestBackend {

    /**
     * Marks one task with the complete icon and another with the incomplete icon, checks the
     * status each reaches on the server and checks that the third is untouched.
     */
    @Test
    public void markTasksDoneAndNotDone() {
        TasksActivity_ tasks = openTasks();
        View walk = row(tasks, "Take a 20-minute walk");
        // Times are shown in a 12-hour format with AM/PM.
        assertEquals("03:00 PM", ((TextView) walk.findViewById(R.id.task_time_label)).getText().toString());

        walk.findViewById(R.id.task_icon_complete).performClick();
        // The row is looked up again because the list may rebind its views after the click.
        assertEquals(R.drawable.ic_yes_highlighted, icon(row(tasks, "Take a 20-minute walk"), R.id.task_icon_complete));
        // Without this the update never reaches the backend, so the await below would time out.
        runService();
        await(() -> status(12002) == 72);

        // The incomplete icon highlights and the complete icon falls back to its question
        // drawable, so only one choice shows as selected.
        row(tasks, "Take your evening medication").findViewById(R.id.task_icon_incomplete).performClick();
        assertEquals(R.drawable.ic_no_highlighted, icon(row(tasks, "Take your evening medication"), R.id.task_icon_incomplete));
        assertEquals(R.drawable.ic_question_yes, icon(row(tasks, "Take your evening medication"), R.id.task_icon_complete));
        runService();
        await(() -> status(12003) == 73);
        // the other tasks keep their status, and the pending count follows
        assertEquals(71, status(12001));
        // The pending count is held by the AuthManager_ singleton as a string; it drops from the
        // "2" shown before to "1".
        await(() -> "1".equals(AuthManager_.getInstance_(RuntimeEnvironment.getApplication()).getPatientTasks().getPendingTasks()));
    }

    @Test
    public void tappingTheStatusATaskAlreadyHasSendsNoUpdate() {
        TasksActivity_ tasks = openTasks();
        row(tasks, "Take your evening medication").findViewById(R.id.task_icon_complete).performClick();
        // No service intent was recorded, so nothing was sent; the server status stays as it was.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Task 12003 already holds status 72, the same value the walk task reaches after its
        // complete icon is tapped in the first test.
        assertEquals(72, status(12003));
    }

    // -------- helpers

    private TasksActivity_ openTasks() {
        login();
        // After login, StartActivity_ leads straight on to the dashboard.
        DashboardActivity_ dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        await(() -> dashboard.getPatient() != null); // a row's tap opens nothing before the patient's reply
        RecyclerView items = dashboard.findViewById(R.id.action_items_list);
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // The tasks are loaded with the patient, so their summary item shows without a push; it comes last.
        await(() -> {
            // Each pass scrolls to the current last item and idles the looper so the list lays out
            // and binds it. The scrolling repeats because the item count can grow as replies
            // arrive.
            items.scrollToPosition(items.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return find(items, "Tasks to complete") != null;
        });
        // The summary shows the pending count from the patient's task data.
        assertNotNull(find(items, "2 pending"));
        View item = find(dashboard.getWindow().getDecorView(), "Tasks to complete");
        // The matched text view itself has no click listener; the loop climbs to the first
        // ancestor that has one.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        TasksActivity_ tasks = next(dashboard, TasksActivity_.class);
        RecyclerView list = tasks.findViewById(R.id.tasks_recycler_View);
        // Exactly three tasks come from the backend for this patient.
        assertEquals(3, list.getAdapter().getItemCount());
        return tasks;
    }

    /** Runs the update service with the intent the screen started, as the system would. */
    private static void runService() {
        // Takes the recorded intent off Robolectric's queue, so each call consumes one started
        // service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(TaskUpdateService_.class.getName(), intent.getComponent().getClassName());
        // The service is created and its handler invoked directly on the test thread, so its
        // request completes before the awaits that follow.
        Robolectric.buildIntentService(TaskUpdateService_.class, intent).create().get().onHandleIntent(intent);
    }

    private int status(int recurrenceTaskId) {
        // A linear scan under the state's lock; an unknown id falls through to an AssertionError
        // rather than returning a default.
        synchronized (server.state()) {
            for (JsonElement task : server.state().getAsJsonArray("tasks")) {
                if (task.getAsJsonObject().get("recurrenceTaskId").getAsInt() == recurrenceTaskId) {
                    return task.getAsJsonObject().get("taskStatusLU").getAsInt();
                }
            }
        }
        throw new AssertionError("no task " + recurrenceTaskId);
    }

    private static View row(TasksActivity_ tasks, String name) {
        // Idles the looper so the list is rebound after any click before the row is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View label = find(tasks.findViewById(R.id.tasks_recycler_View), name);
        assertNotNull("no row " + name, label);
        // Assumes the task name's text view is a direct child of the row layout.
        return (View) label.getParent();
    }

    private static int icon(View row, int id) {
        // Compares by the resource the drawable was created from, so assertions can use R.drawable
        // ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View find(View root, String text) {
        // Matches any shown text that contains the string, so "2 pending" also matches a longer
        // label.
        return findText(root, shown -> shown.contains(text));
    }
}
