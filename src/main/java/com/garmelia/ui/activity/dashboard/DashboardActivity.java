package com.garmelia.ui.activity.dashboard;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.LoggedinPatientResponse;
import com.garmelia.api.Patient;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.account.ProvidersListActivity;
import com.garmelia.ui.activity.account.ProvidersListActivity_;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.cases.CaseListPagerAdapter;
import com.garmelia.ui.activity.cases.NewCaseActivity_;
import com.garmelia.ui.activity.timeline.SwipeToRefreshController;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.FitConnectionListener;
import com.garmelia.utils.GoogleFitManager;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Home screen after login: the action items on top of the patient's case cards, and the
 * navigation drawer. It loads the logged-in patient with the cases, keeps it as the current patient
 * and refreshes it on pull-to-refresh of a card or when a new case is created.
 */
public class DashboardActivity extends ToolbarActivity implements NavigationFragment.NavigationListener,
        SwipeToRefreshController, FitConnectionListener {

    CaseManager caseManager;

    ApiManager apiManager;

    DrawerLayout drawerLayout;

    View actionItemsContainer;

    ViewPager casesPager;

    private Patient patient;
    private GoogleFitManager googleFitManager;
    private final PublishSubject<Action> swipeToRefreshSubject = PublishSubject.create();

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void afterViews() {
        if (ifNeedRelogin()) {
            return;
        }
        super.afterViews();
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.dashboard_open_navigation, R.string.dashboard_close_navigation);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        addFragment(R.id.dashboard_navigation_container, NavigationFragment_.builder().build());
        addFragment(R.id.dashboard_action_items_container, ActionItemsFragment_.builder().build());

        googleFitManager = authManager.syncGoogleFitData(this);
        loadPatient();
    }

    @Override
    protected Subscription[] initSubscriptions() {
        return new Subscription[]{
                caseManager.subscribeToNewCase(newCase -> loadPatient())
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        DateFormats.dashboardActive = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AndroidUtils.show(actionItemsContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The drawer's photo picker starts the camera, gallery and crop from this activity.
        Fragment navigation = getSupportFragmentManager().findFragmentById(R.id.dashboard_navigation_container);
        if (navigation != null) {
            navigation.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DateFormats.dashboardActive = false;
    }

    private void loadPatient() {
        showProgress();
        swipeToRefreshSubject.onNext(Action.REFRESHING_START);
        caseManager.getLoggedinPatient()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPatientLoaded, error -> {
                    swipeToRefreshSubject.onNext(Action.REFRESHING_STOP);
                    hideProgress();
                });
    }

    private void onPatientLoaded(LoggedinPatientResponse response) {
        swipeToRefreshSubject.onNext(Action.REFRESHING_STOP);
        if (ifNotProcessError(response, true)) {
            patient = response.getCurrentPatient(authManager.getUser());
            authManager.saveCurrentPatient(patient);
            authManager.updateActionItems();
            // A new adapter builds every card anew, so existing cards show the reloaded cases too.
            // The cards are sorted anew, so the case shown stays open where it moved to.
            int page = casesPager.getCurrentItem();
            CaseListPagerAdapter oldAdapter = (CaseListPagerAdapter) casesPager.getAdapter();
            Case shown = oldAdapter == null ? null : oldAdapter.getCaseItem(page);
            CaseListPagerAdapter casesAdapter = new CaseListPagerAdapter(getSupportFragmentManager());
            casesAdapter.setCases(patient == null || patient.getCase() == null
                    ? new ArrayList<>() : new ArrayList<>(Arrays.asList(patient.getCase())));
            for (int i = 0; shown != null && i < casesAdapter.getCount(); i++) {
                if (casesAdapter.getCaseItem(i).getCaseId() == shown.getCaseId()) page = i;
            }
            casesPager.setAdapter(casesAdapter);
            casesPager.setCurrentItem(page, false);
        }
    }

    /** "New request": pick a provider, then the new case screen for that provider. */
    void onNewRequest() {
        ProvidersListActivity_.intent(this).mode(ProvidersListActivity.MODE_SELECT)
                .nextIntent(NewCaseActivity_.intent(this).patient(patient).get()).start();
    }

    public Patient getPatient() {
        return patient;
    }

    /**
     * Hides the action items, then runs the action. They show again when the user comes back.
     */
    public void hideActionItems(Runnable afterHidden) {
        AndroidUtils.hide(actionItemsContainer);
        afterHidden.run();
    }

    @Override
    public void onCloseNavigationDrawer(Runnable action) {
        drawerLayout.closeDrawer(GravityCompat.START);
        action.run();
    }

    @Override
    public void onSetNavigationDrawerLocked(boolean locked) {
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onRefresh() {
        loadPatient();
    }

    @Override
    public Subscription subscribeSwipeToRefresh(Action1<Action> action) {
        return swipeToRefreshSubject.subscribe(action);
    }

    @Override
    public void onConnectedStatus(Boolean connected) {
        if (connected && googleFitManager != null) {
            googleFitManager.startSync(apiManager, authManager);
        }
    }
}
