/*
 * Hosts the dashboard's action item list. It creates the adapter once the view exists and keeps it
 * in step with updates from AuthManager. An update that arrives while the fragment is paused is
 * not applied then. Instead a flag makes onResume reload the current items from authManager.
 */
package com.garmelia.ui.activity.dashboard;

import com.garmelia.api.ActionItem;
import com.garmelia.bean.AuthManager;
import com.garmelia.ui.activity.appointments.AppointmentDetailsActivity_;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.ui.activity.tasks.TasksActivity_;

import rx.Subscription;

public class ActionItemsFragment extends BaseFragment {

    AuthManager authManager;

    /**
     * Set on every update, even one applied at once, so the next onResume reloads the items once
     * more.
     */
    private boolean shouldUpdateOnResume;
    private boolean canUpdate;
    private ActionItemsAdapter adapter;

    void afterViews() {
        adapter = new ActionItemsAdapter(this, getView());
        adapter.setActionItems(authManager.getActionItems());
    }

    @Override
    protected Subscription[] initSubscriptions() {
        return new Subscription[]{
                authManager.subscribeToUpdateActionItems(this::updateActionItems)
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldUpdateOnResume) {
            adapter.setActionItems(authManager.getActionItems());
            shouldUpdateOnResume = false;
        }
        // Updates are applied directly only between onResume and onPause.
        canUpdate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        canUpdate = false;
    }

    /**
     * Called for each update pushed through the subscription created in initSubscriptions.
     */
    private void updateActionItems(ActionItem[] actionItems) {
        shouldUpdateOnResume = true;
        if (canUpdate) {
            adapter.setActionItems(actionItems);
        }
    }

    public void startAppointmentDetailsActivity(int resourceId) {
        AppointmentDetailsActivity_.intent(this).appointmentId(resourceId).start();
    }

    public void startTasksActivity() {
        TasksActivity_.intent(this).start();
    }
}
