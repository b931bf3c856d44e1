/*
 * Hosts a MediumsAdapter in a fragment view and passes calls from outside to it. afterViews builds
 * the adapter with the mode, loads caseMessage's sorted mediums, registers the download receiver,
 * which onDestroyView removes, and attaches an observer saved before the adapter existed. Some
 * forwarders check that the adapter exists, but the span-width and show and hide calls need
 * afterViews to have run.
 */
package com.garmelia.ui.activity.mediums;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garmelia.api.CaseMessage;
import com.garmelia.api.Medium;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.BaseFragment;

/**
 * Create fragment with mediums.
 */
public class MediumsFragment extends BaseFragment {

    public static final String ARG_MODE = "mode";
    public static final String ARG_TASK_ID = "task_id";

    public static final String ARG_FILES = "files";

    /**
     * mode, apiManager and caseMessage are package-visible and are not assigned in this file.
     */
    MediumsAdapter.Mode mode;

    ApiManager apiManager;

    private MediumsAdapter mediumsAdapter;

    CaseMessage caseMessage;

    private Runnable successAction = null;

    /**
     * Holds an observer registered before the adapter existed; only one is kept, so a later call
     * replaces it.
     */
    private RecyclerView.AdapterDataObserver observer;

    void afterViews() {
        mediumsAdapter = new MediumsAdapter(getA(), getChildFragmentManager(), mode, getView());
        // A null caseMessage gives an empty list.
        mediumsAdapter.setMediums(caseMessage == null ? null : caseMessage.getSortedMedium());
        // Registering for callbacks from system download manager.
        // Unregistered in onDestroyView().
        mediumsAdapter.registerReceiver(getA());
        if (observer != null) {
            mediumsAdapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void onDestroyView() {
        mediumsAdapter.unregisterReceiver(getActivity());
        super.onDestroyView();
    }

    /**
     * Obtain result information
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before afterViews has built the adapter are dropped.
        if (mediumsAdapter != null) {
            mediumsAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void useStandardSpanWidth() {
        mediumsAdapter.useStandardSpanWidth();
    }

    public void useSmallSpanWidth() {
        mediumsAdapter.useSmallSpanWidth();
    }

    public void hideMediumsView() {
        mediumsAdapter.hideMediumsView();
    }

    public void showMediumsView() {
        mediumsAdapter.showMediumsView();
    }

    public void chooseMedium() {
        if (mediumsAdapter != null) {
            mediumsAdapter.chooseMedium();
        }
    }

    public Medium[] getMediumsArray() {
        if (mediumsAdapter != null) {
            return mediumsAdapter.getMediumsArray();
        } else {
            // Returns null before the adapter exists, and an array, possibly empty, after.
            return null;
        }
    }

    public boolean hasUnsavedChanges() {
        return mediumsAdapter != null && mediumsAdapter.hasUnsavedChanges();
    }

    public void registerMediumsChanged(RecyclerView.AdapterDataObserver observer) {
        if (mediumsAdapter != null) {
            mediumsAdapter.registerAdapterDataObserver(observer);
        } else {
            this.observer = observer;
        }
    }

    public void unRegisterMediumsChanged(RecyclerView.AdapterDataObserver observer) {
        // Before the adapter exists, a matching saved observer is cleared so afterViews does not
        // attach it.
        if (mediumsAdapter != null) {
            mediumsAdapter.unregisterAdapterDataObserver(observer);
        } else if (this.observer == observer) {
            this.observer = null;
        }
    }

}
