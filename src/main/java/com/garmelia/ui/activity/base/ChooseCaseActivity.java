/*
 * Shows a modal list of a patient's cases and returns the one the user picks to the caller. Once
 * views are bound, afterViews styles the screen from overridable resource hooks. It then hands the
 * list container, the new-case item and the action container to a ChooseCaseAdapter, which owns
 * the selection state. The action button reads the adapter's current case and finishes the
 * activity with that case as the RESULT_OK extra.
 */
package com.garmelia.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.utils.AndroidUtils;

public class ChooseCaseActivity extends ModalDialogActivity {

    /**
     * Key under which the chosen case is put in the result intent.
     */
    public static final String EXTRA_CASE = "case";

    protected Patient patient;

    protected Provider selectedProvider;

    /**
     * Decides which background the new-case item gets in afterViews; it stays false when no value
     * is supplied.
     */
    protected boolean isMedication = false;

    protected View mainContainer;

    protected TextView titleView;

    protected TextView newCaseItemView;

    protected View containerView;

    protected View actionContainer;

    protected TextView actionButton;

    protected View shadowTopView;

    protected View shadowBottomView;

    public ChooseCaseAdapter adapter;

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_choose_case_close);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // getColorResId is also passed to the adapter, which tints every case row with it, so one
        // override recolors both.
        mainContainer.setBackgroundResource(getColorResId());
        titleView.setText(getTitleResId());
        actionButton.setText(getActionButtonTextId());
        shadowTopView.setBackgroundResource(getShadowTopBackgroundResId());
        shadowBottomView.setBackgroundResource(getShadowBottomBackgroundResId());
        if (isNewCaseItemEnabled()) {
            AndroidUtils.show(newCaseItemView);
        } else {
            AndroidUtils.hide(newCaseItemView);
        }
        if (isMedication) {
            newCaseItemView.setBackgroundResource(R.drawable.medication_choose_case_background);
        } else {
           newCaseItemView.setBackgroundResource(R.drawable.choose_case_background);
        }
        // Built last, after the views it receives are styled; until then adapter is null and the
        // action button does nothing.
        adapter = new ChooseCaseAdapter(this, containerView, newCaseItemView, actionContainer, patient, selectedProvider, getColorResId());
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    protected void onActionButton() {
        if (adapter != null) {
            // The current case is null until a row or the new-case item has been chosen.
            onActionButton(adapter.getCurrentCase());
        }
    }

    protected void onActionButton(Case innerCase) {
        Intent intent = new Intent();
        // A non-null case must implement Parcelable, otherwise this cast throws
        // ClassCastException.
        intent.putExtra(EXTRA_CASE, (Parcelable) innerCase);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected int getActionButtonTextId() {
        return R.string.send;
    }

    protected int getColorResId() {
        return R.color.new_case_background;
    }

    protected int getShadowBottomBackgroundResId() {
        return R.drawable.new_case_shadow_rotated;
    }

    protected int getShadowTopBackgroundResId() {
        return R.drawable.new_case_shadow;
    }

    protected int getTitleResId() {
        return R.string.choose_case_title;
    }

    protected boolean isNewCaseItemEnabled() {
        return true;
    }
}
