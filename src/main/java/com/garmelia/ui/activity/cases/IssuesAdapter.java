/*
 * Lists the user's issues in a RecyclerView, narrowed by a typed prefix and, when a provider is
 * selected, to that provider's issues. issuesChanged rebuilds the list from AuthManager, filters
 * and sorts it, then adds a gap placeholder at each end, which getItemViewType maps to a spacer
 * layout. Tapping an issue opens the questionnaire preview for that issue from the owning
 * fragment, for result, so the fragment gets the outcome.
 */
package com.garmelia.ui.activity.cases;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Issue;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;
import com.garmelia.model.IssueBase;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class IssuesAdapter extends RecyclerAdapter<Issue> {
    private static final String TAG = "IssuesAdapter";
    private final Provider selectedProvider;
    private final Context context;

    /**
     * View types: issue rows and gap spacer rows.
     */
    private static final int TYPE_ISSUE = 0;
    private static final int TYPE_GAP = 1;

    private final AuthManager authManager;
    private final Patient patient;
    private final BaseFragment fragment;

    /**
     * Prefix typed by the user; null or empty keeps every issue.
     */
    private String filter;

    public IssuesAdapter(BaseFragment fragment, View view, Patient patient, Provider selectedProvider) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.selectedProvider = selectedProvider;
        this.authManager = AuthManager_.getInstance_(context);
        this.patient = patient;

        // The adapter attaches itself to the issues_list inside the passed view and loads data at
        // once, so the list is filled before the first layout.
        RecyclerView recyclerView = AndroidUtils.findView(view, R.id.issues_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);

        issuesChanged();
    }

    public void setFilter(String filter) {
        this.filter = filter;
        issuesChanged();
    }

    private void issuesChanged() {
        List<Issue> filteredIssues = new ArrayList<>();

        Issue[] issues = authManager.getIssues();
        if (issues != null) {
            for (Issue issue : issues) {
                // An issue is kept when there is no filter, when it has no text, or when its text
                // starts with the filter ignoring case. For example, filter "He" keeps "headache"
                // and an issue with empty text but drops "back pain".
                if (TextUtils.isEmpty(filter)
                        || TextUtils.isEmpty(issue.getText())
                        || issue.getText().toLowerCase(Locale.US).startsWith(filter.toLowerCase(Locale.US))) {
                    filteredIssues.add(issue);
                }
            }

            // Provider narrowing runs after the text filter and removes through the iterator, so
            // the list can change while it is being walked.
            if (selectedProvider != null) {
                int providerId = selectedProvider.getProviderId();
                Iterator<Issue> iterator = filteredIssues.iterator();

                while (iterator.hasNext()) {
                    if (providerId != iterator.next().getProviderId()) {
                        iterator.remove();
                    }
                }
            }

            // Sorted before the gaps go in, so the placeholders stay at the two ends.
            Collections.sort(filteredIssues, new IssueBase.IssueComparator());

            // leading and trailing gap items
            filteredIssues.add(0, new GapIssue());
            filteredIssues.add(new GapIssue());
        }

        // When getIssues returns null, the list is replaced with an empty one that has no gap
        // items.
        replaceAll(filteredIssues);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Issue issue = getItem(position);
        // GapIssue is private, so only the placeholders added in issuesChanged return TYPE_GAP.
        if (issue instanceof GapIssue) {
            return TYPE_GAP;
        }

        return TYPE_ISSUE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_GAP gets an issue row.
        if (viewType != TYPE_GAP) {
            return new IssueViewHolder(parent);
        }

        return new RecyclerViewHolder(context, parent, R.layout.fragment_issues_item_gap);
    }

    private class IssueViewHolder extends RecyclerViewHolder {
        private final TextView nameView;

        public IssueViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_issues_item);

            nameView = (TextView) getItemView();
        }

        @Override
        public void onBindViewHolder(Issue issue, RecyclerAdapter adapter) {
            nameView.setText(issue.getText());
            // Started from the fragment so the result reaches that fragment's onActivityResult
            // with ATTACH_QUESTIONNAIRE_REQUEST_CODE.
            nameView.setOnClickListener(view -> {
                AttachQuestionnairePreviewActivity_.intent(getOuterAdapter().fragment)
                        .issue(issue)
                        .patient(getOuterAdapter().patient)
                        .selectedProvider(getOuterAdapter().selectedProvider)
                        .startForResult(IssuesFragment.ATTACH_QUESTIONNAIRE_REQUEST_CODE);
            });
        }

        private IssuesAdapter getOuterAdapter() {
            return IssuesAdapter.this;
        }
    }

    /**
     * Empty marker type for spacer rows; it carries no data of its own.
     */
    private class GapIssue extends Issue {
    }
}
