/*
 * Lists a patient's open cases in a RecyclerView and tracks which case the user has chosen, either
 * an existing row or the separate new-case item. Every click updates currentCase, restyles the
 * new-case item and calls itemsChanged. itemsChanged rebuilds the filtered list, toggles the
 * action container and rebinds all rows, so each row's highlight follows the current selection.
 * The owning activity reads the choice through getCurrentCase.
 */
package com.garmelia.ui.activity.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.model.CaseStatus;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaseAdapter
    extends RecyclerAdapter<Case> {

    private static final int TYPE_CASE = 0;
    private static final String TAG = "ChooseCaseAdapter";

    private final ChooseCaseActivity activity;
    private final Patient patient;

    private final TextView newCaseItemView;
    private final View actionContainer;
    private final Provider selectedProvider;
    /**
     * True only while the new-case item is the chosen one; a row click resets it.
     */
    public boolean isNewCase = false;

    private Case currentCase;

    private int color;

    public ChooseCaseAdapter(ChooseCaseActivity activity, View container, TextView newCaseItemView, View actionContainer, Patient patient, Provider provider, int colorResId) {
        this.activity = activity;
        this.patient = patient;
        this.newCaseItemView = newCaseItemView;
        this.actionContainer = actionContainer;
        this.selectedProvider = provider;
        // Resolved once from the activity's color hook and used to fill every row's background.
        this.color = activity.getResources().getColor(colorResId);
        // The container must hold a RecyclerView with id choose_case_list, and the adapter
        // attaches itself to it.
        RecyclerView recyclerView = (RecyclerView) AndroidUtils.findView(container, R.id.choose_case_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
        newCaseItemView.setOnClickListener(v -> {
            // a new, not yet existing case is marked by this id
            currentCase = new Case();
            currentCase.setCaseId(Integer.MIN_VALUE);
            newCaseItemView.setSelected(true);
            newCaseItemView.setTextColor(activity.getResources().getColor(R.color.chosen_case_text));
            // Rebinding drops the highlight from any previously chosen row, since a listed case
            // matches the marker id only if it really has that id.
            itemsChanged();
            isNewCase = true;
        });
        // The initial build hides the action container, because nothing is chosen yet.
        itemsChanged();
    }

    public Case getCurrentCase() {
        return currentCase;
    }

    private void itemsChanged() {
        checkActionContainerVisibility();
        final List<Case> items = new ArrayList<>();
        // patient must be non-null here; a null case array simply yields an empty list.
        Case[] allCases = patient.getCase();
        if (allCases != null) {
            for (Case case_ : allCases) {
                Log.d(TAG, "case: " + case_);
                // Closed and draft cases are left out, and when a provider was passed in, cases of
                // any other provider are left out too. For example, with provider id 7 a case of
                // provider 3 is skipped, while with no provider both appear.
                if (CaseStatus.CLOSED.equals(case_.getStatus(activity)) || CaseStatus.DRAFT.equals(case_.getStatus(activity))) {

                } else if (selectedProvider != null && case_.getProviderId() != selectedProvider.getProviderId()) {

                } else {
                    Log.d(TAG, "added!!!");
                    items.add(case_);
                }
                Log.d(TAG, "case: --------------");
            }
        }
        replaceAll(items);
        // A full notifyDataSetChanged rebinds every row, and that rebinding is what moves the
        // highlight.
        notifyDataSetChanged();
    }

    private void checkActionContainerVisibility() {
        if (currentCase == null) {
            AndroidUtils.hide(actionContainer);
        } else {
            AndroidUtils.show(actionContainer);
        }
    }

    @Override
    public RecyclerAdapter<Case>.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CASE;
    }

    private class CaseViewHolder extends RecyclerAdapter<Case>.RecyclerViewHolder {


        /**
         * Field initializers run after the super constructor has inflated the item layout, so the
         * item view exists here; the layout's root must be a TextView.
         */
        private final TextView nameView = (TextView) getItemView();

        public CaseViewHolder(ViewGroup parent) {
            super(ChooseCaseAdapter.this.activity, parent, R.layout.activity_choose_case_item);

            // Each row's background is tinted with the adapter color; the drawable's current state
            // must be a GradientDrawable for the cast to hold.
            Drawable backgroundDrawable = ChooseCaseAdapter.this.activity.getResources().getDrawable(R.drawable.choose_case_background);
            ((GradientDrawable)backgroundDrawable.getCurrent()).setColor(color);

            AndroidUtils.setBackgroundCompat(nameView, backgroundDrawable);
        }

        @Override
        public void onBindViewHolder(Case item, RecyclerAdapter adapter) {
            nameView.setText(item.getName());
            // Rows are matched to the selection by case id, not by object identity.
            if (currentCase != null && currentCase.getCaseId() == item.getCaseId()) {
                nameView.setSelected(true);
                nameView.setTextColor(activity.getResources().getColor(R.color.chosen_case_text));
            } else {
                nameView.setSelected(false);
                nameView.setTextColor(activity.getResources().getColor(R.color.choose_case_text));
            }
            // Choosing a row clears the new-case item's selected look before the list is rebuilt.
            nameView.setOnClickListener(v -> {
                currentCase = item;
                isNewCase = false;
                newCaseItemView.setSelected(false);
                newCaseItemView.setTextColor(activity.getResources().getColor(R.color.choose_case_text));
                itemsChanged();
            });
        }
    }
}
