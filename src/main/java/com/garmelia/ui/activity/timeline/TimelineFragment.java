/*
 * Shows a case's timeline in a swipe-to-refresh list. afterViews resolves the case (from the
 * retained "data" fragment in TIMELINE mode), builds a TimelineAdapter and binds the case to it.
 * Message, read-state and questionnaire events from CaseManager change the case in place and set a
 * flag, and the adapter is rebound on the next onResume. Refresh is either delegated to a host
 * SwipeToRefreshController or done here by reloading the case card from ApiManager.
 */
package com.garmelia.ui.activity.timeline;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.MessageNotificationState;
import com.garmelia.ui.activity.base.BaseFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimelineFragment extends BaseFragment {

    SwipeRefreshLayout swipeRefreshLayout;

    ApiManager apiManager;

    CaseManager caseManager;

    /**
     * Read from the "mode" argument; null if none was given.
     */
    TimelineAdapter.Mode mode;

    Case patientCase;

    private TimelineAdapter timelineAdapter;
    /**
     * Its events trigger the same refresh as a swipe.
     */
    MessageNotificationState notificationHolder;
    /**
     * Non-null only when the host activity implements the interface; it decides who handles a
     * refresh.
     */
    private SwipeToRefreshController swipeToRefreshController;

    FragmentManager fm;
    DataFragment dataFragment;

    /**
     * Set by the event handlers so the adapter is rebound once, on the next resume, instead of
     * once per event.
     */
    private boolean shouldUpdateMessages;

    /**
     * The case-card request in flight, kept so a new refresh or view destruction can cancel it.
     */
    private Subscription refreshSubscription;

    void afterViews() {

        try {
            fm = getFragmentManager();
            dataFragment = (DataFragment) fm.findFragmentByTag("data");

            // In TIMELINE mode the retained case replaces the argument. In other modes, or with no
            // "data" fragment, the argument value stays.
            if (mode == TimelineAdapter.Mode.TIMELINE && dataFragment != null)
                patientCase = dataFragment.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the root view and swipeRefreshLayout, so it depends on the views being bound first.
        timelineAdapter = new TimelineAdapter(getA(), mode, getView());

        swipeRefreshLayout.setColorSchemeColors(
                getA().getResources().getColor(R.color.progress_yellow),
                getA().getResources().getColor(R.color.progress_green),
                getA().getResources().getColor(R.color.progress_blue),
                getA().getResources().getColor(R.color.progress_turquoise)
        );
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        // First bind of the case into the new adapter.
        notifyCaseChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Subscription[] initSubscriptions() {
        // The controller entry is null when the host activity is not a SwipeToRefreshController.
        return new Subscription[]{
                caseManager.subscribeToReadMessages(this::updateUnreadMessage),
                caseManager.subscribeToNewMessages(this::addNewMessage),
                caseManager.subscribeToUpdateQuestionnaire(this::updateQuestionnaire),

                swipeToRefreshController == null ? null :
                        swipeToRefreshController.subscribeSwipeToRefresh(this::onSwipeToRefreshAction),

                notificationHolder.subscribe(v -> onRefresh()),
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checked on attach, which comes before onCreate and before any view exists.
        if (activity instanceof SwipeToRefreshController) {
            swipeToRefreshController = (SwipeToRefreshController) activity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshSubscription != null)
            refreshSubscription.unsubscribe();
        try {
            // Clears the case held by the retained fragment; TimelineActivity stores it again in
            // its afterViews.
            if (dataFragment != null)
                dataFragment.ClearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRefresh() {
        // With a controller, the activity does the reload and drives the spinner through Action
        // events.
        if (swipeToRefreshController != null) {
            swipeToRefreshController.onRefresh();
        } else {
            swipeRefreshLayout.setRefreshing(true);
            // The earlier request is cancelled so only the latest response is applied.
            if (refreshSubscription != null)
                refreshSubscription.unsubscribe();
            // Observed on the main thread because the handler touches views.
            refreshSubscription = apiManager.caseCard(patientCase.getCaseId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The spinner stops on both failure and success.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isFailure()) {
                            getA().showSnackbarMessage(response.getDisplayMessage(getA()));
                        } else {
                            patientCase = response.getCase();
                            notifyCaseChanged();
                        }
                    });
        }
    }

    private void updateUnreadMessage(CaseMessage caseMessage) {
        // Events for other cases are ignored.
        if (caseMessage.getCaseId() != patientCase.getCaseId()) return;

        patientCase.updateUnreadMessage(caseMessage);
        shouldUpdateMessages = true;
    }

    private void addNewMessage(CaseMessage newMessage) {
        if (newMessage.getCaseId() != patientCase.getCaseId()) return;

        // The new message goes first, then the existing ones: [m1, m2] becomes [new, m1, m2]. With
        // no existing array the result is just [new].
        final List<CaseMessage> messages = new ArrayList<>();
        messages.add(newMessage);
        if (patientCase.getMessage() != null)
            messages.addAll(Arrays.asList(patientCase.getMessage()));
        patientCase.setMessage(messages.toArray(new CaseMessage[messages.size()]));
        shouldUpdateMessages = true;
    }

    private void updateQuestionnaire(Questionnaire questionnaire){
        patientCase.updateQuestionnaire(questionnaire);

        shouldUpdateMessages = true;
    }

    private void onSwipeToRefreshAction(SwipeToRefreshController.Action action) {
        if (swipeRefreshLayout == null) return; // view may already be destroyed

        switch (action) {
            case ENABLE:
                swipeRefreshLayout.setEnabled(true);
                break;
            case DISABLE:
                swipeRefreshLayout.setEnabled(false);
                break;
            case REFRESHING_START:
                swipeRefreshLayout.setRefreshing(true);
                break;
            case REFRESHING_STOP:
                swipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One rebind covers all the events received since the last resume, then the flag resets.
        if (shouldUpdateMessages) {
            notifyCaseChanged();
            shouldUpdateMessages = false;
        }
    }

    private void notifyCaseChanged() {
        timelineAdapter.setCase(patientCase);
    }
}
