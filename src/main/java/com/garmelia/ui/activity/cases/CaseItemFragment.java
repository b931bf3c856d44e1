/*
 * Shows one patient case. afterViews fills in the display name and title, shows the locked label
 * only when the case status for this activity is CLOSED, and hands the case to the providers
 * container. It then adds a timeline fragment in CASE mode for the case's messages. Tapping the
 * title opens the full timeline screen for the same case.
 */
package com.garmelia.ui.activity.cases;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.model.CaseStatus;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.ui.activity.provider.ProvidersContainerView;
import com.garmelia.ui.activity.timeline.TimelineActivity_;
import com.garmelia.ui.activity.timeline.TimelineAdapter;
import com.garmelia.ui.activity.timeline.TimelineFragment_;

public class CaseItemFragment extends BaseFragment {


    public static final float CASE_CARD_MIN_ALPHA = 0.18F;
    TextView displayName;

    TextView caseTitle;

    TextView caseLocked;

    ProvidersContainerView providersContainerView;

    /**
     * Supplied as a fragment argument before afterViews runs; afterViews reads it without a null
     * check.
     */
    Case patientCase;

    AuthManager authManager;
    ApiManager apiManager;
    CaseManager caseManager;

    private boolean shouldUpdateMessages;

    void afterViews() {
        displayName.setText(patientCase.getDisplayName());
        caseTitle.setText(patientCase.getName());
        FragmentActivity activity = getActivity();
        // The status is computed with the host activity as context; any status other than CLOSED
        // hides the locked label.
        if (patientCase.getStatus(activity).equals(CaseStatus.CLOSED)) {
            caseLocked.setVisibility(View.VISIBLE);
        } else {
            caseLocked.setVisibility(View.GONE);
        }
        providersContainerView.setPatientCase(patientCase);
        bindMessages();
    }

    public void onTitleClick() {
        TimelineActivity_.intent(this)
                .patientCase(patientCase)
                .start();
    }

    private void bindMessages() {
        // The timeline fragment gets the same case plus CASE mode and is placed in
        // case_items_container.
        addFragment(R.id.case_items_container, TimelineFragment_.builder().patientCase(patientCase).mode(TimelineAdapter.Mode.CASE).build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // providersContainerView is bound in onViewChanged and cleared in onDestroyView, so this
        // call relies on the view existing at resume time.
        providersContainerView.onActivityResume();
    }
}
