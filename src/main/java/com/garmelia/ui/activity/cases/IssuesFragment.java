/*
 * Hosts the issue list. Once its views exist it builds an IssuesAdapter over issues_container and
 * forwards filter text to it. When the preview it launched returns RESULT_OK, it sets RESULT_OK on
 * its activity and finishes it.
 */
package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.content.Intent;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.BaseFragment;

public class IssuesFragment extends BaseFragment {


    public final static int ATTACH_QUESTIONNAIRE_REQUEST_CODE = 100;

    Patient patient;

    Provider selectedProvider;

    private IssuesAdapter issuesAdapter;

    void afterViews() {
        issuesAdapter = new IssuesAdapter(this, find(R.id.issues_container), patient, selectedProvider);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ATTACH_QUESTIONNAIRE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getA().setResult(Activity.RESULT_OK);
            getA().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setFilter(String filter) {
        // Calls made before afterViews are dropped, since no adapter exists yet.
        if (issuesAdapter != null) {
            issuesAdapter.setFilter(filter);
        }
    }

    public int getDisplayedIssueCount() {
        // For example, 5 adapter items including both gaps gives 3 issues.
        return issuesAdapter == null
                ? 0
                : issuesAdapter.getItemCount() - 2; // minus the two gap items
    }
}
