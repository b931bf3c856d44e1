/*
 * Shows one patient case: a header with the case name and primary provider, a provider strip, and
 * a timeline fragment. The case arrives as an intent extra and is stored in a retained
 * DataFragment tagged "data". TimelineFragment reads the case from that fragment instead of from
 * its own arguments.
 */
package com.garmelia.ui.activity.timeline;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Provider;
import com.garmelia.bean.CaseManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

public class TimelineActivity extends ToolbarActivity {

    ApiManager apiManager;

    CaseManager caseManager;

    TextView providerName;

    TextView caseName;

    ProvidersContainerView providersContainerView;

    /**
     * Set from the "patientCase" intent extra before the views are bound; null when the extra is
     * absent.
     */
    Case patientCase;

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
    }

    DataFragment dataFragment;

    @Override
    protected void afterViews() {
        super.afterViews();

        // Without a case nothing is shown: the header text stays unset and no timeline fragment is
        // added.
        if (patientCase == null) return;

        try {
            // A retained fragment found after recreation is reused, otherwise a new one is
            // created. Either way it ends up holding the current case.
            dataFragment = (DataFragment) getSupportFragmentManager().findFragmentByTag("data");

            if (dataFragment == null) {
                dataFragment = new DataFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();

                fragmentTransaction.add(dataFragment, "data");
                fragmentTransaction.commit();
                dataFragment.setData(patientCase);
            } else {
                dataFragment.ClearData();
                dataFragment.setData(patientCase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Provider provider = patientCase.getPrimaryProvider();
        if (provider != null)
            providerName.setText(provider.getDisplayName());
        caseName.setText(patientCase.getName());

        providersContainerView.setPatientCase(patientCase);
        // The null case argument relies on TIMELINE mode, where the fragment reads its case from
        // the "data" fragment filled above. This call therefore has to come after that block.
        addFragment(R.id.timeline_fragment,
                TimelineFragment_.builder().patientCase(null)
                        .mode(TimelineAdapter.Mode.TIMELINE).build());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwards the resume to the provider strip.
        providersContainerView.onActivityResume();
    }
}
